package com.bridatia.iconchanger.launcher.utils.theme;

import com.google.gson.annotations.SerializedName;

/**
 * Images of the add, done and delete buttons of the edit mode, and the colour used when an image
 * is missing.
 */
public class IconOther {
    @SerializedName("color")
    public String color;
    @SerializedName("imageAdd")
    public String imageAdd;
    @SerializedName("imageDone")
    public String imageDone;
    @SerializedName("imageDelete")
    public String imageDelete;

    public IconOther() {
    }

    public IconOther(String color) {
        this.color = color;
    }
}
