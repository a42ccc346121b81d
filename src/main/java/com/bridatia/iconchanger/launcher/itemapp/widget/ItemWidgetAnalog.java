/*
 * Holds the settings of an analog-style widget as Gson-serialized fields: a style number, the imBg
 * and font strings, five color ints and a circle flag. A new instance takes its id from the clock
 * and starts at style 6, with every other field at its Java default. The copy constructor and
 * apply both move all nine style fields across from another instance. They differ in identity: the
 * copy constructor also takes the source's id, spans and label, while apply leaves this object's
 * id, size and label as they are.
 */
package com.bridatia.iconchanger.launcher.itemapp.widget;

import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;
import com.google.gson.annotations.SerializedName;

public class ItemWidgetAnalog extends ItemWidget {
    /**
     * Each SerializedName key sets the JSON property name, so renaming the Java field keeps stored
     * data readable, but changing a key does not.
     */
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

    @SerializedName("colorOther")
    private int colorOther;

    @SerializedName("circle")
    private boolean circle;

    public ItemWidgetAnalog(int widgetSpanX, int widgetSpanY, String label) {
        // The id is the current time in milliseconds, read here rather than passed in by the
        // caller.
        super(System.currentTimeMillis(), widgetSpanX, widgetSpanY, label);
        style = 6;
    }
    public ItemWidgetAnalog(ItemWidgetAnalog widget) {
        // The copy keeps the source's id, spans and label, so it carries the same identity as the
        // original.
        super(widget.getId(), widget.spanX, widget.spanY, widget.label);
        this.style = widget.style;
        this.imBg = widget.imBg;
        this.color1 = widget.color1;
        this.color2 = widget.color2;
        this.color3 = widget.color3;
        this.colorText = widget.colorText;
        this.font = widget.font;
        this.colorOther = widget.colorOther;
        this.circle = widget.circle;
    }
    /**
     * Overwrites only the style fields and never id, spans or label, so this widget keeps its
     * place and identity while taking on another's look.
     */
    public void apply(ItemWidgetAnalog widget){
        this.style = widget.style;
        this.imBg = widget.imBg;
        this.color1 = widget.color1;
        this.color2 = widget.color2;
        this.color3 = widget.color3;
        this.colorText = widget.colorText;
        this.font = widget.font;
        this.colorOther = widget.colorOther;
        this.circle = widget.circle;
    }
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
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

    public boolean isCircle() {
        return circle;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }
}
