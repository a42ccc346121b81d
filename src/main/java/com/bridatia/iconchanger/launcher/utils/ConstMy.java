/*
 * Holds activity request codes, the weather refresh interval and a builder for the One Call
 * weather URL.
 */
package com.bridatia.iconchanger.launcher.utils;

public class ConstMy {
    public static final int REQUEST_AVATAR_COUNTDOWN = 300;
    public static final int REQUEST_AVATAR_COUNTDOWN_CROP = 299;
    public static final int REQUEST_BACKGROUND = 301;
    public static final int REQUEST_AVATAR = 302;

    /**
     * 7,200,000 ms is 2 hours.
     */
    public static final long TIME_UPDATE_WEATHER = 7200000;

    public static String WEATHER_LINK(String lat, String lng, String appid) {
        // The arguments are joined in as given, with no URL encoding. The query leaves out
        // minutely data and asks for metric units.
        return "https://api.openweathermap.org/data/2.5/onecall?lat=" + lat + "&lon=" + lng + "&exclude=minutely&units=metric&appid=" + appid;
    }

    public static final int SIZE_MEDIUM = 2;
}
