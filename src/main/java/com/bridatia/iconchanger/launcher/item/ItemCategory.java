package com.bridatia.iconchanger.launcher.item;

import com.google.gson.annotations.SerializedName;

/**
 * An App Library category: its id (ApplicationInfo.CATEGORY_* 0..7, -1 undefined, -2 suggestions)
 * and the name shown.
 */
public class ItemCategory {
    @SerializedName("category")
    private int category;
    @SerializedName("name")
    private String name;

    public ItemCategory(int category, String name) {
        this.category = category;
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }
}
