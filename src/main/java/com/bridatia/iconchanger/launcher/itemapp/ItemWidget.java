package com.bridatia.iconchanger.launcher.itemapp;

import com.google.gson.annotations.SerializedName;

/**
 * Base of every widget item. The id is the creation time in milliseconds, or the AppWidget id for
 * system widgets. locX and locY are the grid cell on an apps page; -1 means not placed.
 */
public class ItemWidget extends BaseItem {
    @SerializedName("id")
    private long id;
    @SerializedName("locX")
    private int locX = -1;
    @SerializedName("locY")
    private int locY = -1;

    public ItemWidget(long id, int spanX, int spanY, String label) {
        super(ITEM_TYPE_APPWIDGET, label);
        this.id = id;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLoc(int i, int j) {
        this.locX = i;
        this.locY = j;
    }

    public int getLocX() {
        return locX;
    }

    public int getLocY() {
        return locY;
    }
}
