package com.welnotix.remiads.nativenew;

import java.util.List;

/**
 * Stand-in for the ads library's remove rule: the host package pkg never promotes the packages
 * in app.
 */
public class ItemRemove {
    public String pkg;
    public List<String> app;
}
