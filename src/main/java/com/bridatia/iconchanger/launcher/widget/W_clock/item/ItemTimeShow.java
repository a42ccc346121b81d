package com.bridatia.iconchanger.launcher.widget.W_clock.item;

import com.google.gson.annotations.SerializedName;

/**
 * One city shown by a clock: the country (alpha3, nameCountry), the IANA time zone id (name), its
 * fixed offset text such as "+0700" and the city name (shortname). Clocks draw from the zone id,
 * so daylight saving follows the zone, not the stored offset.
 */
public class ItemTimeShow {
    @SerializedName("alpha3")
    public String alpha3;
    @SerializedName("nameCountry")
    public String nameCountry;
    @SerializedName("name")
    public String name;
    @SerializedName("offset")
    public String offset;
    @SerializedName("shortname")
    public String shortname;

    public ItemTimeShow(String alpha3, String nameCountry, String name, String offset, String shortname) {
        this.alpha3 = alpha3;
        this.nameCountry = nameCountry;
        this.name = name;
        this.offset = offset;
        this.shortname = shortname;
    }

    public ItemTimeShow(ItemTimeShow itemTimeShow) {
        this(itemTimeShow.alpha3, itemTimeShow.nameCountry, itemTimeShow.name, itemTimeShow.offset, itemTimeShow.shortname);
    }
}
