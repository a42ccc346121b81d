/*
 * Gson-mapped record for one saved item at a position x, y, with a field for each possible
 * payload: a folder, an app, or one of eleven widget types. Gson fills only the fields whose keys
 * appear in the JSON, so the others stay null. The serialized keys are the stored format: changing
 * an annotation value means JSON saved under the old key no longer loads into that field.
 */
package com.bridatia.iconchanger.launcher.database.item;

import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetAnalog;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetBattery;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCalendar;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetColorClock;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetContact;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCountdown;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetDayCounter;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetPhoto;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetSystem;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetWeather;
import com.google.gson.annotations.SerializedName;

public class ItemDataSave {
    /**
     * Float coordinates of the item; no unit or range is enforced here.
     */
    @SerializedName("x")
    public float x;
    @SerializedName("y")
    public float y;
    /**
     * This key starts with a capital letter, unlike the field name, and Gson matches keys exactly,
     * so saved JSON must use ItemDataFolder.
     */
    @SerializedName("ItemDataFolder")
    public ItemDataFolder itemDataFolder;
    /**
     * Capitalised key as for the folder; JSON using itemDataApp would leave this field null.
     */
    @SerializedName("ItemDataApp")
    public ItemDataApp itemDataApp;
    @SerializedName("itemWidgetAnalog")
    public ItemWidgetAnalog itemWidgetAnalog;
    @SerializedName("itemWidgetBattery")
    public ItemWidgetBattery itemWidgetBattery;
    @SerializedName("itemWidgetCalendar")
    public ItemWidgetCalendar itemWidgetCalendar;
    @SerializedName("itemWidgetClock")
    public ItemWidgetClock itemWidgetClock;
    @SerializedName("itemWidgetColorClock")
    public ItemWidgetColorClock itemWidgetColorClock;
    @SerializedName("itemWidgetDayCounter")
    public ItemWidgetDayCounter itemWidgetDayCounter;
    @SerializedName("itemWidgetSystem")
    public ItemWidgetSystem itemWidgetSystem;
    @SerializedName("itemWidgetWeather")
    public ItemWidgetWeather itemWidgetWeather;
    @SerializedName("itemWidgetContact")
    public ItemWidgetContact itemWidgetContact;
    @SerializedName("itemWidgetCountdown")
    public ItemWidgetCountdown itemWidgetCountdown;
    @SerializedName("itemWidgetPhoto")
    public ItemWidgetPhoto itemWidgetPhoto;
}
