package com.bridatia.iconchanger.launcher.utils.theme;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Layers drawn around an app icon on a 256x256 canvas. padding holds the left, top, right and
 * bottom insets of the icon as number strings, layer the image files in drawing order, and pos
 * the index of the layer the icon is drawn under.
 */
public class ItemLayer {
    @SerializedName("padding")
    public List<String> padding;
    @SerializedName("layer")
    public List<String> layer;
    @SerializedName("pos")
    public int pos;

    public ItemLayer() {
    }
}
