package com.bridatia.iconchanger.launcher.utils.theme;

import com.google.gson.annotations.SerializedName;

/**
 * Search style. big and small are the search bar images, other is the image of the result panels
 * with chunk its stretch insets "left,top,right,bottom" (see NinePatchUtils), and color the flat colour
 * used when there is no image.
 */
public class ItemSearch {
    @SerializedName("color")
    public String color;
    @SerializedName("big")
    public String big;
    @SerializedName("small")
    public String small;
    @SerializedName("other")
    public String other;
    @SerializedName("chunk")
    public String chunk;

    public ItemSearch() {
    }

    public ItemSearch(String color) {
        this.color = color;
    }
}
