/*
 * Holds a wallpaper's thumbnail and large image strings, mapped by Gson from the JSON keys "thumb"
 * and "large". The constructor takes thumb first.
 */
package com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.item;

import com.google.gson.annotations.SerializedName;

public class ItemWallpaper {
    @SerializedName(value = "large")
    public String large;
    @SerializedName(value = "thumb")
    public String thumb;

    public ItemWallpaper(String thumb, String large) {
        this.thumb = thumb;
        this.large = large;
    }

    public ItemWallpaper() {
    }
}
