/*
 * Gson model for one hourly forecast entry, each field filled from the JSON key named in its
 * annotation. Keys missing from the JSON leave numbers at 0 and objects at null, so callers must
 * check rain and, for no-arg instances, weather. The three-argument constructor builds an entry
 * without JSON, wrapping one Weather in a fresh list.
 */
package com.bridatia.iconchanger.launcher.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Hourly {
    @SerializedName("dt")
    private long dt;
    @SerializedName("temp")
    private float temp;
    @SerializedName("feels_like")
    private float feelsLike;
    @SerializedName("pressure")
    private int pressure;
    @SerializedName("humidity")
    private int humidity;
    @SerializedName("dew_point")
    private float dewPoint;
    @SerializedName("uvi")
    private float uvi;
    @SerializedName("clouds")
    private int clouds;
    @SerializedName("visibility")
    private int visibility;
    @SerializedName("wind_speed")
    private float windSpeed;
    @SerializedName("wind_deg")
    private int windDeg;
    @SerializedName("wind_gust")
    private float windGust;
    /**
     * Stays null when the JSON has no weather key and the no-arg constructor was used.
     */
    @SerializedName("weather")
    private List<Weather> weather = null;
    @SerializedName("pop")
    private float pop;
    /**
     * Null whenever the JSON entry carries no rain object.
     */
    @SerializedName("rain")
    private Rain rain;

    /**
     * Only dt, temp and a one-element weather list are set; every other field stays 0 or null.
     */
    public Hourly(long dt, Weather weather, float temp) {
        this.dt = dt;
        this.weather = new ArrayList<>();
        this.weather.add(weather);
        this.temp = temp;
    }

    /**
     * Gives Gson a no-arg constructor to instantiate entries before filling fields by reflection.
     */
    public Hourly() {
    }

    public long getDt() {
        return dt;
    }

    public float getTemp() {
        return temp;
    }

    public float getFeelsLike() {
        return feelsLike;
    }

    public int getPressure() {
        return pressure;
    }

    public int getHumidity() {
        return humidity;
    }

    public float getDewPoint() {
        return dewPoint;
    }

    public float getUvi() {
        return uvi;
    }

    public int getClouds() {
        return clouds;
    }

    public int getVisibility() {
        return visibility;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public int getWindDeg() {
        return windDeg;
    }

    public float getWindGust() {
        return windGust;
    }

    public float getPop() {
        return pop;
    }

    public Rain getRain() {
        return rain;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
