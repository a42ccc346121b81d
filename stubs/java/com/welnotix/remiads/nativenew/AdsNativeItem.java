package com.welnotix.remiads.nativenew;

import java.util.List;

/**
 * Stand-in for the ads library's house-ad catalogue model (read by ViewNative and
 * ViewNativeAdapter): the stored catalogue, parsed by RmSave.getItemNative.
 */
public class AdsNativeItem {
    /** Host packages that show no house ad at all. */
    public List<String> gone;
    /** The promoted apps. */
    public List<ItemNative> apps;
    /** Per-host lists of packages the host must not promote. */
    public List<ItemRemove> remove;
}
