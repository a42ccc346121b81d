/*
 * Common base for launcher grid entries, holding a type code, a label and a width and height span
 * in cells, all serialized by Gson. Subclasses fix the type in their constructors, the spans
 * default to 1x1, and getSizeView multiplies the two spans.
 */
package com.bridatia.iconchanger.launcher.itemapp;

import com.google.gson.annotations.SerializedName;

public class BaseItem {
    //----Item type----//
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_USER_FOLDER = 1;
    public static final int ITEM_TYPE_APPWIDGET = 2;
    public static final int ITEM_TYPE_SHORTCUT = 3;

    //----span Item------//
    public static final int SIZE_APP = 1;
    public static final int SIZE_SMALL = 4;
    public static final int SIZE_MEDIUM = 8;
    public static final int SIZE_BIG = 16;

    @SerializedName("spanX")
    protected int spanX = 1;
    @SerializedName("spanY")
    protected int spanY = 1;

    @SerializedName("itemType")
    protected int itemType;
    @SerializedName("label")
    protected String label;

    public BaseItem(int itemType, String label) {
        this.label = label;
        this.itemType = itemType;
    }

    public String getLabel() {
        return this.label;
    }

    public int getItemType() {
        return this.itemType;
    }

    /**
     * Overwrites the type a subclass constructor set, so afterwards the code no longer has to
     * match the runtime class.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    /**
     * width item
     * @return int
     */
    public int getSpanX() {
        return spanX;
    }

    /**
     * height item
     * @return int
     */
    public int getSpanY() {
        return spanY;
    }

    public void setSpanX(int sx) {
        this.spanX = sx;
    }

    public void setSpanY(int sy) {
        this.spanY = sy;
    }

    /**
     * Area in cells: spanX 2 and spanY 4 give 8. Spans are not validated, so a 0 span gives 0.
     */
    public int getSizeView() {
        return spanX * spanY;
    }
}
