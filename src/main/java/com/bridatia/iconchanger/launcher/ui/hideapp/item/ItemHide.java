/*
 * Holds a package name and class name under the JSON keys pkg and className, with a no-argument
 * constructor for Gson.
 */
package com.bridatia.iconchanger.launcher.ui.hideapp.item;

import com.google.gson.annotations.SerializedName;

public class ItemHide {
    @SerializedName("pkg")
    public String pkg;
    @SerializedName("className")
    public String className;

    public ItemHide() {
    }

    public ItemHide(String pkg, String className) {
        this.pkg = pkg;
        this.className = className;
    }
}
