/*
 * Holds a day-counter widget's settings for Gson: a style number, a long time value, four colors,
 * the imBg, font, content, ava1 and ava2 strings, and a list of ItemPaths. It mirrors the
 * countdown widget without font1, and a new instance starts at style 8 with a time-based id. The
 * copy constructor takes id, spans, label and all twelve settings. apply takes the twelve settings
 * and keeps this widget's identity. In both, arrIcon is assigned by reference, so the source and
 * target then point at the same list.
 */
package com.bridatia.iconchanger.launcher.itemapp.widget;

import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.widget.icon.item.ItemPaths;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemWidgetDayCounter extends ItemWidget {
    @SerializedName("style")
    private int style;
    @SerializedName("imBg")
    private String imBg;
    @SerializedName("color1")
    private int color1;
    @SerializedName("color2")
    private int color2;
    @SerializedName("color3")
    private int color3;
    @SerializedName("colorText")
    private int colorText;
    @SerializedName("font")
    private String font;
    /**
     * The value is stored as given, with no unit conversion or range check in this class.
     */
    @SerializedName("time")
    private long time;

    /**
     * This list is not created in the constructor, so it is null on a new widget until set or read
     * from JSON.
     */
    @SerializedName("arrIcon")
    private ArrayList<ItemPaths> arrIcon;
    @SerializedName("content")
    private String content;

    @SerializedName("ava1")
    private String ava1;
    @SerializedName("ava2")
    private String ava2;


    public ItemWidgetDayCounter(int widgetSpanX, int widgetSpanY, String label) {
        super(System.currentTimeMillis(), widgetSpanX, widgetSpanY, label);
        // No other setting gets a starting value, so colors and time read 0 and strings read null.
        style = 8;
    }
    public ItemWidgetDayCounter(ItemWidgetDayCounter widget) {
        // Taking the source's id makes the copy carry the same identity instead of a fresh
        // time-based one.
        super(widget.getId(), widget.spanX, widget.spanY,widget.label);
        this.style = widget.style;
        this.imBg = widget.imBg;
        this.color1 = widget.color1;
        this.color2 = widget.color2;
        this.color3 = widget.color3;
        this.colorText = widget.colorText;
        this.font = widget.font;
        this.time = widget.time;
        // The list object is shared, not duplicated, so changes through one widget's getArrIcon
        // appear in the other.
        this.arrIcon = widget.arrIcon;
        this.content = widget.content;
        this.ava1 = widget.ava1;
        this.ava2 = widget.ava2;
    }
    /**
     * Leaves the base id, spans and label in place, so calling it on a placed widget updates only
     * its content and look.
     */
    public void apply(ItemWidgetDayCounter widget){
        this.style = widget.style;
        this.imBg = widget.imBg;
        this.color1 = widget.color1;
        this.color2 = widget.color2;
        this.color3 = widget.color3;
        this.colorText = widget.colorText;
        this.font = widget.font;
        this.time = widget.time;
        // The argument's list is shared after this line, not copied element by element.
        this.arrIcon = widget.arrIcon;
        this.content = widget.content;
        this.ava1 = widget.ava1;
        this.ava2 = widget.ava2;
    }
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getImBg() {
        return imBg;
    }

    public void setImBg(String imBg) {
        this.imBg = imBg;
    }

    public int getColor1() {
        return color1;
    }

    public void setColor1(int color1) {
        this.color1 = color1;
    }

    public int getColor2() {
        return color2;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }

    public int getColor3() {
        return color3;
    }

    public void setColor3(int color3) {
        this.color3 = color3;
    }

    public int getColorText() {
        return colorText;
    }

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    /**
     * Returns the stored list itself, not a copy, so callers can change this widget's icons
     * through it.
     */
    public ArrayList<ItemPaths> getArrIcon() {
        return arrIcon;
    }

    public void setArrIcon(ArrayList<ItemPaths> arrIcon) {
        this.arrIcon = arrIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAva1() {
        return ava1;
    }

    public void setAva1(String ava1) {
        this.ava1 = ava1;
    }

    public String getAva2() {
        return ava2;
    }

    public void setAva2(String ava2) {
        this.ava2 = ava2;
    }
}
