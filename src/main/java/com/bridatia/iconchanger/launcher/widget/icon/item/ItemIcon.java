/*
 * One icon from icon.json: its name, an integer size and the paths listed for it.
 */
package com.bridatia.iconchanger.launcher.widget.icon.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemIcon {
    @SerializedName("name")
    public String name;
    @SerializedName("size")
    public int size;
    @SerializedName("paths")
    public ArrayList<ItemPaths> paths;
}
