/*
 * Gson-mapped record of an app's package, class name and integer category, built either empty for
 * Gson or copied from an ItemApplication.
 */
package com.bridatia.iconchanger.launcher.database.item;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.google.gson.annotations.SerializedName;

public class ItemLibrary {
    @SerializedName("pkg")
    public String pkg;
    @SerializedName("className")
    public String className;
    @SerializedName("category")
    public int category;

    /**
     * Gson can create the object through this constructor and then set the fields from JSON.
     */
    public ItemLibrary() {
    }

    /**
     * Copies the three values once at construction; later changes to item do not reach this
     * record.
     */
    public ItemLibrary(ItemApplication item) {
        this.pkg = item.getPkg();
        this.className = item.getClassName();
        this.category = item.getCategory();
    }
}
