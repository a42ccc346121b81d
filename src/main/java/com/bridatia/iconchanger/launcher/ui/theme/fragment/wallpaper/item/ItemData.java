/*
 * Holds a name and a link, mapped by Gson from the JSON keys "name" and "link". The two-argument
 * constructor builds one in code.
 */
package com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.item;

import com.google.gson.annotations.SerializedName;

public class ItemData {
    @SerializedName("link")
    public String link;
    @SerializedName("name")
    public String name;

    public ItemData() {
    }

    public ItemData(String name, String link) {
        this.name = name;
        this.link = link;
    }
}
