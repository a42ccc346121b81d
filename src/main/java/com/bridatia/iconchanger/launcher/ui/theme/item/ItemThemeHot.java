/*
 * Describes one theme entry read by Gson from JSON, with preview images, pricing, download count
 * and naming details. Callers read it through getters, and most fields also have setters for
 * building entries in code. Id and download have only getters. The int-price constructor leaves
 * every other field null, or zero for download.
 */
package com.bridatia.iconchanger.launcher.ui.theme.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;

public class ItemThemeHot {
    /**
     * The JSON key is "prev", not the field name. Gson leaves this null when the key is absent, so
     * getArrPreview can return null.
     */
    @SerializedName(value = "prev")
    private ArrayList<String> arrPreview;
    @SerializedName(value = "basePath")
    private String basePath;
    @SerializedName(value = "data")
    private String data;
    @SerializedName(value = "download")
    private int download;
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "nameDesign")
    private String nameDesign;
    @SerializedName(value = "price")
    private int price;
    @SerializedName(value = "thumb")
    private String thumb;
    @SerializedName(value = "typeTheme")
    private String typeTheme;

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public ItemThemeHot() {
    }

    public ItemThemeHot(int price) {
        this.price = price;
    }

    public String getName() {
        return this.name;
    }

    public int getPrice() {
        return this.price;
    }

    public ArrayList<String> getArrPreview() {
        return this.arrPreview;
    }

    public String getNameDesign() {
        return this.nameDesign;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getTypeTheme() {
        return this.typeTheme;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameDesign(String nameDesign) {
        this.nameDesign = nameDesign;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTypeTheme(String typeTheme) {
        this.typeTheme = typeTheme;
    }

    public void setArrPreview(ArrayList<String> arrPreview) {
        this.arrPreview = arrPreview;
    }

    public String getBasePath() {
        return this.basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * Replaces any existing list with a new ArrayList of the given strings, in order. For example,
     * setArrPreview("a", "b") gives [a, b]. A call with no arguments gives an empty list, not
     * null.
     */
    public void setArrPreview(String... strings) {
        this.arrPreview = new ArrayList<>();
        Collections.addAll(this.arrPreview, strings);
    }

    public String getId() {
        return this.id;
    }

    public int getDownload() {
        return this.download;
    }

}
