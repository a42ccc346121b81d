/*
 * Holds a wallpaper folder's id and display name, mapped by Gson from the JSON keys "_id" and
 * "Name". The constructor takes the id first.
 */
package com.bridatia.iconchanger.launcher.ui.theme.item;

import com.google.gson.annotations.SerializedName;

public class ItemFolderWallpaper {
    @SerializedName(value = "Name")
    public String Name;
    @SerializedName(value = "_id")
    public String _id;

    public ItemFolderWallpaper(String id, String name) {
        this._id = id;
        this.Name = name;
    }

    public ItemFolderWallpaper() {
    }

}
