package com.bridatia.iconchanger.launcher.utils.theme;

import com.google.gson.annotations.SerializedName;

/**
 * Replacement icon of one app: the package name and the image file in the theme folder.
 */
public class ItemPkg {
    @SerializedName("pkg")
    public String pkg;
    @SerializedName("image")
    public String image;

    public ItemPkg() {
    }

    public ItemPkg(String pkg, String image) {
        this.pkg = pkg;
        this.image = image;
    }
}
