/*
 * Read-only Gson target for a name and a data string; with no setters, only deserialization fills
 * the fields, which otherwise stay null.
 */
package com.bridatia.iconchanger.launcher.item;

import com.google.gson.annotations.SerializedName;

public class ItemDownload {

    @SerializedName("name")
    private String name;

    @SerializedName("data")
    private String data;

    public ItemDownload() {
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
