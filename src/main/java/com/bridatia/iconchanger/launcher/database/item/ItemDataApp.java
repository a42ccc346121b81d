/*
 * Gson-mapped app entry holding a package, class name, label and an integer appIconChange, each
 * under its annotated JSON key.
 */
package com.bridatia.iconchanger.launcher.database.item;

import com.google.gson.annotations.SerializedName;

public class ItemDataApp {
    @SerializedName("appIconChange")
    public int appIconChange;
    @SerializedName("pkg")
    public String pkg;
    @SerializedName("className")
    public String className;
    @SerializedName("label")
    public String label;

}
