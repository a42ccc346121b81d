package com.bridatia.iconchanger.launcher.widget.W_clock.item;

import com.google.gson.annotations.SerializedName;

/**
 * One time zone of a country in assets/country.json:
 * {"name":"Asia/Ho_Chi_Minh","offset":"+0700","shortname":"Ha Noi"}.
 */
public class ItemTimeZone {
    @SerializedName("name")
    public String name;
    @SerializedName("offset")
    public String offset;
    @SerializedName("shortname")
    public String shortname;
}
