package com.bridatia.iconchanger.launcher.utils.theme;

import com.google.gson.annotations.SerializedName;

/**
 * Background of the dock or of the library tiles: an image file, or a colour when there is no
 * image.
 */
public class ItemTheme {
    @SerializedName("image")
    public String image;
    @SerializedName("color")
    public String color;

    public ItemTheme() {
    }

    public ItemTheme(String color) {
        this.color = color;
    }
}
