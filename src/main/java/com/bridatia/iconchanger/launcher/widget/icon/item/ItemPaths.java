/*
 * One path of an icon, mapped from the id, opacity and data keys, each kept as a string; the
 * three-argument constructor fills the same fields in code.
 */
package com.bridatia.iconchanger.launcher.widget.icon.item;

import com.google.gson.annotations.SerializedName;

public class ItemPaths {
    @SerializedName("id")
    public String id;
    @SerializedName("opacity")
    public String opacity;
    @SerializedName("data")
    public String data;

    public ItemPaths() {
    }

    public ItemPaths(String id, String opacity, String data) {
        this.id = id;
        this.data = data;
        this.opacity = opacity;
    }
}
