/*
 * Holds a calendar widget's settings for Gson: the imBg and font strings, three general colors,
 * and separate colorToday and colorOther ints. A new instance gets a time-based id and leaves all
 * seven settings at Java defaults. The copy constructor duplicates identity and settings. apply
 * replaces only the seven settings and keeps this object's id, spans and label.
 */
package com.bridatia.iconchanger.launcher.itemapp.widget;

import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.google.gson.annotations.SerializedName;

public class ItemWidgetCalendar extends ItemWidget {
    @SerializedName("imBg")
    private String imBg;
    @SerializedName("color1")
    private int color1;
    @SerializedName("color2")
    private int color2;
    @SerializedName("color3")
    private int color3;
    @SerializedName("colorToday")
    private int colorToday;
    @SerializedName("colorOther")
    private int colorOther;
    @SerializedName("font")
    private String font;


    public ItemWidgetCalendar(int widgetSpanX, int widgetSpanY, String label) {
        // There is no starting style or color here, so ints read 0 and strings read null until
        // set.
        super(System.currentTimeMillis(), widgetSpanX, widgetSpanY, label);
    }

    public ItemWidgetCalendar(ItemWidgetCalendar widget) {
        // Spans are read through getSpanX and getSpanY rather than the fields the other widget
        // copy constructors use, and the source id is kept so the copy has the same identity.
        super(widget.getId(), widget.getSpanX(), widget.getSpanY(), widget.label);
        this.imBg = widget.imBg;
        this.color1 = widget.color1;
        this.color2 = widget.color2;
        this.color3 = widget.color3;
        this.colorToday = widget.colorToday;
        this.colorOther = widget.colorOther;
        this.font = widget.font;
    }
    /**
     * Leaves id, spans and label alone, so the target keeps its placement while taking every
     * color, the font and imBg from the argument.
     */
    public void apply(ItemWidgetCalendar widget){
        this.imBg = widget.imBg;
        this.color1 = widget.color1;
        this.color2 = widget.color2;
        this.color3 = widget.color3;
        this.colorToday = widget.colorToday;
        this.colorOther = widget.colorOther;
        this.font = widget.font;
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

    public int getColorToday() {
        return colorToday;
    }

    public void setColorToday(int colorToday) {
        this.colorToday = colorToday;
    }

    public int getColorOther() {
        return colorOther;
    }

    public void setColorOther(int colorOther) {
        this.colorOther = colorOther;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }
}
