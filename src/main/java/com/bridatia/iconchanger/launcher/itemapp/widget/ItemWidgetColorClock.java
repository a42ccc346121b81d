/*
 * Holds a color-clock widget's settings for Gson: a style number, one ItemTimeShow, the imBg, font
 * and font1 strings, and four color ints. A new instance gets a time-based id and style 7, and its
 * ItemTimeShow stays null until setItemTimeShow is called. The copy constructor takes identity and
 * all nine settings from another instance. apply takes only the nine settings. Both copy the
 * ItemTimeShow reference, not its contents, so the two widgets then hold the same object.
 */
package com.bridatia.iconchanger.launcher.itemapp.widget;

import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.bridatia.iconchanger.launcher.widget.W_clock.item.ItemTimeShow;
import com.google.gson.annotations.SerializedName;

public class ItemWidgetColorClock extends ItemWidget {
    @SerializedName("style")
    private int style;
    @SerializedName("itemTimeShow")
    private ItemTimeShow itemTimeShow;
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
    @SerializedName("font1")
    private String font1;


    public ItemWidgetColorClock(int widgetSpanX, int widgetSpanY, String label) {
        super(System.currentTimeMillis(), widgetSpanX, widgetSpanY, label);
        // This is the only field the constructor sets, so colors start at 0 and the strings at
        // null.
        style = 7;
    }

    public ItemWidgetColorClock(ItemWidgetColorClock widget) {
        // The copy keeps the source's id, so it carries the same identity as the original.
        super(widget.getId(), widget.spanX, widget.spanY, widget.label);
        this.style = widget.style;
        // Only the reference is copied, so later changes made through either widget's ItemTimeShow
        // show in both.
        this.itemTimeShow = widget.itemTimeShow;
        this.imBg = widget.imBg;
        this.color1 = widget.color1;
        this.color2 = widget.color2;
        this.color3 = widget.color3;
        this.colorText = widget.colorText;
        this.font = widget.font;
        this.font1 = widget.font1;
    }
    /**
     * Does not touch id, spans or label, so a placed widget keeps its position while taking these
     * settings.
     */
    public void apply(ItemWidgetColorClock widget){
        this.style = widget.style;
        // Shares the argument's ItemTimeShow object rather than a separate copy.
        this.itemTimeShow = widget.itemTimeShow;
        this.imBg = widget.imBg;
        this.color1 = widget.color1;
        this.color2 = widget.color2;
        this.color3 = widget.color3;
        this.colorText = widget.colorText;
        this.font = widget.font;
        this.font1 = widget.font1;
    }
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public ItemTimeShow getItemTimeShow() {
        return itemTimeShow;
    }

    public void setItemTimeShow(ItemTimeShow itemTimeShow) {
        this.itemTimeShow = itemTimeShow;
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

    public String getFont1() {
        return font1;
    }

    public void setFont1(String font1) {
        this.font1 = font1;
    }
}
