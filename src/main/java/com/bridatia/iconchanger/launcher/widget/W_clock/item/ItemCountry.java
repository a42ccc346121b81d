/*
 * Gson fills each public field from the JSON key named in its SerializedName; a missing key leaves
 * the field null.
 */
package com.bridatia.iconchanger.launcher.widget.W_clock.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One entry of assets/country.json: {"alpha3":"VNM","name":"Viet Nam","timezones":[...]}.
 */
public class ItemCountry {
    @SerializedName("alpha3")
    public String alpha3;
    @SerializedName("name")
    public String name;
    @SerializedName("timezones")
    public List<ItemTimeZone> timezones;
}
