/*
 * Gson-mapped folder entry: a label plus the ItemDataApp entries it contains, stored under the key
 * arrApp.
 */
package com.bridatia.iconchanger.launcher.database.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemDataFolder {
    @SerializedName("arrApp")
    public ArrayList<ItemDataApp> arrApp;
    @SerializedName("label")
    public String label;

}
