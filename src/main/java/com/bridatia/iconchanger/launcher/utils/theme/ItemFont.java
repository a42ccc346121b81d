package com.bridatia.iconchanger.launcher.utils.theme;

import com.google.gson.annotations.SerializedName;

/**
 * Fonts of a theme. A value containing "/" is an app asset path such as "fonts/IOS_1.ttf",
 * otherwise it is a file in the theme folder.
 */
public class ItemFont {
    @SerializedName("light")
    public String light;
    @SerializedName("medium")
    public String medium;
    @SerializedName("bold")
    public String bold;

    public ItemFont() {
    }
}
