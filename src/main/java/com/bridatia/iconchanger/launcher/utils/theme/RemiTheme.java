package com.bridatia.iconchanger.launcher.utils.theme;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of a theme folder's theme.json. MyApp.loadTheme reads it and ActivityCustomTheme
 * writes it. File names are relative to the theme folder, colours are "#RRGGBB" or "#AARRGGBB".
 * Every field may be absent (null), which leaves the default look for that part.
 */
public class RemiTheme {
    // icon label colour
    @SerializedName("textColor")
    public String textColor;
    // icon and folder mask image
    @SerializedName("mark")
    public String mark;
    // set as the system wallpaper when the theme is applied
    @SerializedName("background")
    public String background;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("prev")
    public ArrayList<String> prev;
    @SerializedName("itemFont")
    public ItemFont itemFont;
    @SerializedName("itemLayer")
    public ItemLayer itemLayer;
    @SerializedName("itemDock")
    public ItemTheme itemDock;
    @SerializedName("itemLibrary")
    public ItemTheme itemLibrary;
    @SerializedName("itemFolder")
    public ItemFolder itemFolder;
    @SerializedName("itemSearch")
    public ItemSearch itemSearch;
    @SerializedName("iconOther")
    public IconOther iconOther;
    // per-app replacement icons
    @SerializedName("arrPkg")
    public ArrayList<ItemPkg> arrPkg;

    public RemiTheme() {
    }
}
