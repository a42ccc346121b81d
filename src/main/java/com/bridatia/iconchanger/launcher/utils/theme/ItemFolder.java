package com.bridatia.iconchanger.launcher.utils.theme;

import com.google.gson.annotations.SerializedName;

/**
 * Folder style. color tints the folder icon on the page. The open folder uses the image big with
 * corner radius (percent of the card width), or else the colour colorBig.
 */
public class ItemFolder {
    @SerializedName("color")
    public String color;
    @SerializedName("big")
    public String big;
    @SerializedName("colorBig")
    public String colorBig;
    @SerializedName("radius")
    public float radius;

    public ItemFolder() {
    }

    public ItemFolder(String color) {
        this.color = color;
    }
}
