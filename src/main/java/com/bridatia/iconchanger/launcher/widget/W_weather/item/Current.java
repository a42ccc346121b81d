package com.bridatia.iconchanger.launcher.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

/**
 * The "current" block of a One Call reply: the fields of an hourly entry plus the day's sunrise
 * and sunset, in Unix seconds.
 */
public class Current extends Hourly {
    @SerializedName("sunrise")
    private long sunrise;
    @SerializedName("sunset")
    private long sunset;

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }
}
