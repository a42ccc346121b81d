package com.bridatia.iconchanger.launcher.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

/**
 * Day temperatures in Celsius. The feels_like object has only day, night, eve and morn.
 */
public class Temp {
    @SerializedName("day")
    private float day;
    @SerializedName("min")
    private float min;
    @SerializedName("max")
    private float max;
    @SerializedName("night")
    private float night;
    @SerializedName("eve")
    private float eve;
    @SerializedName("morn")
    private float morn;

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }
}
