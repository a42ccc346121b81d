/*
 * Gson-mapped pair of a package name and a count; the empty constructor leaves pkg null and count
 * 0 until deserialization fills them.
 */
package com.bridatia.iconchanger.launcher.item;

import com.google.gson.annotations.SerializedName;

public class ItemCountNotification {

    @SerializedName("pkg")
    public String pkg;
    @SerializedName("count")
    public int count;

    public ItemCountNotification(String pkg, int count) {
        this.pkg = pkg;
        this.count = count;
    }

    public ItemCountNotification() {

    }
}
