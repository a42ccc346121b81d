/*
 * Holds one forecast day as Gson fills it from the JSON key named on each field. No setters exist,
 * so values change only through parsing, and the getters return them as parsed. Fields without a
 * getter are still read from the JSON but are not exposed.
 */
package com.bridatia.iconchanger.launcher.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One day of a One Call reply. temp and feels_like are objects here; rain and snow are plain
 * millimetre numbers, 0 when absent.
 */
public class Daily {
    @SerializedName("dt")
    private long dt;
    @SerializedName("sunrise")
    private long sunrise;
    @SerializedName("sunset")
    private long sunset;
    /**
     * Stays null when the reply has no temp object, so callers must check before calling getMin or
     * getMax.
     */
    @SerializedName("temp")
    private Temp temp;
    @SerializedName("feels_like")
    private Temp feelsLike;
    @SerializedName("pressure")
    private int pressure;
    @SerializedName("humidity")
    private int humidity;
    @SerializedName("dew_point")
    private float dewPoint;
    @SerializedName("wind_speed")
    private float windSpeed;
    @SerializedName("wind_deg")
    private int windDeg;
    /**
     * Stays null when the key is absent, and the list may be empty, so check both before reading
     * its first entry.
     */
    @SerializedName("weather")
    private List<Weather> weather = null;
    @SerializedName("clouds")
    private int clouds;
    @SerializedName("pop")
    private float pop;
    @SerializedName("rain")
    private float rain;
    @SerializedName("snow")
    private float snow;
    @SerializedName("uvi")
    private float uvi;

    public long getDt() {
        return dt;
    }

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }

    public Temp getTemp() {
        return temp;
    }

    public int getPressure() {
        return pressure;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public float getPop() {
        return pop;
    }

    public float getRain() {
        return rain;
    }

    public float getSnow() {
        return snow;
    }
}
