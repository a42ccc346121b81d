/*
 * Plain value holder that copies an app entry's label, edited label, package, class name, icon
 * path, icon-change mode and category into fields exposed only through getters. The constructor
 * takes a snapshot, so later setter calls on the source entry do not reach it.
 */
package com.bridatia.iconchanger.launcher.item;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;

public class ItemApp {
    private String pathIcon;
    private String label;
    private String pkg;
    private String className;
    private int category;
    private int appIconChange;
    private String labelChange;

    /**
     * Reads the same seven values that ItemApplication(ItemApp) writes back, so the two form a
     * round trip. The drawable icon, system flag, user handle, stroke colour and notification
     * count are not carried over.
     */
    public ItemApp(ItemApplication itemApplication) {
        this.label = itemApplication.getLabel();
        this.labelChange = itemApplication.getLabelChange();
        this.pkg = itemApplication.getPkg();
        this.className = itemApplication.getClassName();
        this.pathIcon = itemApplication.getPathIcon();
        this.appIconChange = itemApplication.getAppIconChange();
        this.category = itemApplication.getCategory();
    }

    public int getCategory() {
        return category;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelChange() {
        return labelChange;
    }

    public String getPkg() {
        return pkg;
    }

    public String getClassName() {
        return className;
    }

    public String getPathIcon() {
        return pathIcon;
    }

    public int getAppIconChange() {
        return appIconChange;
    }
}
