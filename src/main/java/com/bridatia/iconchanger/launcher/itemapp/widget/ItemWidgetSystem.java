/*
 * Holds a widget entry with a pkg string, a showBg flag and an int background color, all
 * serialized by Gson. Unlike the other widget classes, its id is fixed at -1 instead of taken from
 * the clock.
 */
package com.bridatia.iconchanger.launcher.itemapp.widget;

import android.graphics.Color;

import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.google.gson.annotations.SerializedName;

public class ItemWidgetSystem extends ItemWidget {
    @SerializedName("pkg")
    private String pkg;
    @SerializedName("showBg")
    private boolean showBg = true;
    /**
     * Color.parseColor runs in each constructor call, so the default is an int color, not the
     * string.
     */
    @SerializedName("colorBg")
    private int colorBg = Color.parseColor("#30111111");

    public ItemWidgetSystem(int widgetSpanX, int widgetSpanY, String label) {
        // Every instance made here gets the same id of -1, not a time-based one.
        super(-1, widgetSpanX, widgetSpanY, label);
    }
    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getPkg() {
        return pkg;
    }

    public boolean isShowBg() {
        return showBg;
    }

    public void setShowBg(boolean showBg) {
        this.showBg = showBg;
    }

    public int getColorBg() {
        return colorBg;
    }

    public void setColorBg(int colorBg) {
        this.colorBg = colorBg;
    }
}
