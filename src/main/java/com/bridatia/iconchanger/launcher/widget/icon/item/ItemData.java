/*
 * One named group of icons in icon.json, mapped by Gson from the name and icons keys.
 */
package com.bridatia.iconchanger.launcher.widget.icon.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemData {
    @SerializedName("name")
    public String name;
    @SerializedName("icons")
    public ArrayList<ItemIcon> icons;
}
