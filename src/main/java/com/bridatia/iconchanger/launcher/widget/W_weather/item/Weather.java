package com.bridatia.iconchanger.launcher.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

/**
 * One condition: OpenWeather code, group name (main), text and icon name such as "10d".
 */
public class Weather {
    @SerializedName("id")
    private int id;
    @SerializedName("main")
    private String main;
    @SerializedName("description")
    private String description;
    @SerializedName("icon")
    private String icon;

    public Weather() {
    }

    /**
     * A row that is not a forecast, such as sunrise: the icon names an asset under weather/.
     */
    public Weather(String icon, String main) {
        this.icon = icon;
        this.main = main;
    }

    public int getId() {
        return id;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
