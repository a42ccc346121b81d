/*
 * Holds a battery widget's settings as Gson-serialized fields: the imBg, avatar and font strings
 * plus four color ints. There is no style field and no starting value, so a new instance has an id
 * taken from the clock, colors at 0 and strings at null until the setters run. The copy
 * constructor reproduces id, spans, label and all seven fields. apply copies the same seven fields
 * but keeps this object's own id, spans and label.
 */
package com.bridatia.iconchanger.launcher.itemapp.widget;

import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.google.gson.annotations.SerializedName;

public class ItemWidgetBattery extends ItemWidget {
    @SerializedName("imBg")
    private String imBg;
    @SerializedName("avatar")
    private String avatar;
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


    public ItemWidgetBattery(int widgetSpanX, int widgetSpanY, String label) {
        // Nothing is set beyond the base fields here, so every color reads 0 and imBg, avatar and
        // font read null until they are assigned.
        super(System.currentTimeMillis(), widgetSpanX, widgetSpanY, label);
    }
    public ItemWidgetBattery(ItemWidgetBattery widget) {
        // Passing the source's id through makes the copy share its identity instead of getting a
        // new time-based one.
        super(widget.getId(), widget.spanX, widget.spanY, widget.label);
        this.imBg = widget.imBg;
        this.avatar = widget.avatar;
        this.color1 = widget.color1;
        this.color2 = widget.color2;
        this.color3 = widget.color3;
        this.colorText = widget.colorText;
        this.font = widget.font;
    }
    /**
     * Copies every setting except the ItemWidget base fields, so calling it on a placed widget
     * changes its look without moving or renaming it.
     */
    public void apply(ItemWidgetBattery widget){
        this.imBg = widget.imBg;
        this.avatar = widget.avatar;
        this.color1 = widget.color1;
        this.color2 = widget.color2;
        this.color3 = widget.color3;
        this.colorText = widget.colorText;
        this.font = widget.font;
    }

    public String getImBg() {
        return imBg;
    }

    public void setImBg(String imBg) {
        this.imBg = imBg;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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
}
