/*
 * Holds a clock widget with a style number and four ItemTimeShow entries, serialized by Gson under
 * the keys style and t1 to t4. Field initializers give each new instance its own four preset zone
 * entries and style 0. Unlike most of the other widget classes, it has no copy constructor or
 * apply.
 */
package com.bridatia.iconchanger.launcher.itemapp.widget;

import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.widget.W_clock.item.ItemTimeShow;
import com.google.gson.annotations.SerializedName;

public class ItemWidgetClock extends ItemWidget {
    @SerializedName("style")
    private int style = 0;

    /**
     * These objects are built per instance when the constructor runs, so two clocks never share a
     * default entry.
     */
    @SerializedName("t1")
    private ItemTimeShow t1 = new ItemTimeShow("VNM", "Viet Nam", "Asia/Ho_Chi_Minh", "+0700", "Ha Noi");
    @SerializedName("t2")
    private ItemTimeShow t2 = new ItemTimeShow("FRA", "France", "Europe/Paris", "+0100", "Paris");
    @SerializedName("t3")
    private ItemTimeShow t3 = new ItemTimeShow("USA", "United States", "America/New_York", "-0400", "New York");
    @SerializedName("t4")
    private ItemTimeShow t4 = new ItemTimeShow("GBR", "United Kingdom", "Europe/London", "+0000", "London");


    public ItemWidgetClock(int widgetSpanX, int widgetSpanY, String label) {
        super(System.currentTimeMillis(), widgetSpanX, widgetSpanY, label);
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * The getters hand out the held object itself, so changing it afterwards changes this widget's
     * data.
     */
    public ItemTimeShow getT1() {
        return t1;
    }

    public void setT1(ItemTimeShow t1) {
        this.t1 = t1;
    }

    public ItemTimeShow getT2() {
        return t2;
    }

    public void setT2(ItemTimeShow t2) {
        this.t2 = t2;
    }

    public ItemTimeShow getT3() {
        return t3;
    }

    public void setT3(ItemTimeShow t3) {
        this.t3 = t3;
    }

    public ItemTimeShow getT4() {
        return t4;
    }

    public void setT4(ItemTimeShow t4) {
        this.t4 = t4;
    }
}
