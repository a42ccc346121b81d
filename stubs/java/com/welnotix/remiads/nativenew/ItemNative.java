package com.welnotix.remiads.nativenew;

/**
 * Stand-in for the ads library's promoted-app entry: one app of the house-ad catalogue.
 */
public class ItemNative {
    public String pkg;
    /** Weight of the random pick. */
    public int num;
    public String icon;
    public String cover;
    public String title;
    public String content;
}
