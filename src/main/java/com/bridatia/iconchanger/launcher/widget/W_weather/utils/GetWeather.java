/*
 * Fetches weather JSON for a latitude and longitude on a background thread and parses it with Gson
 * into an ItemWeather. On success it optionally overrides the timezone, saves the item through
 * MyShare and reports what 1 with the item; on failure it reports what 5.
 */
package com.bridatia.iconchanger.launcher.widget.W_weather.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bridatia.iconchanger.launcher.utils.ConstMy;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetWeather {

    /**
     * Returns null when the response text is empty or Gson throws, so the caller treats both as
     * one failure.
     */
    private static ItemWeather getWeather(String lat, String lng){
        final String url = ConstMy.WEATHER_LINK(lat, lng, "YOUR_WEATHER_API_KEY");
        //get du lieu text weather
        String text = UtilsWeather.getText(url);

        // Assumes getText returns an empty string, not null, when the fetch fails.
        if (text.isEmpty()){
            return null;
        }

        Type token = new TypeToken<ItemWeather>() {}.getType();
        try {
            return new Gson().fromJson(text, token);
        } catch (Exception e){
            return null;
        }
    }

    public static void getWeather(Context context, String lat, String lng, String timeZone, Handler handler){
        new Thread(() -> {
            ItemWeather weatherItem = getWeather(lat, lng);
            if (weatherItem!=null){
                // A null or empty timeZone keeps whatever timezone came in the response.
                if (timeZone!=null && !timeZone.isEmpty()){
                    weatherItem.setTimezone(timeZone);
                }
                // Saved before notifying, so a handler that reads MyShare sees the new data.
                MyShare.putDataWeather(context, weatherItem, true);

                if (handler!=null){
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = weatherItem;
                    handler.sendMessage(msg);
                }

            } else {
                // Failure is reported only as what 5, with no object attached.
                if (handler!=null){
                    handler.sendEmptyMessage(5);
                }
            }
        }).start();
    }
}
