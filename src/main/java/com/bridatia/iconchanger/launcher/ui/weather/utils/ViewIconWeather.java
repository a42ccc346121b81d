/*
 * A vertical pair of a weather icon loaded from the app assets and a small percentage label
 * beneath it. For some weather ids the label is hidden and the column shows the icon alone.
 */
package com.bridatia.iconchanger.launcher.ui.weather.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Weather;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.UtilsWeather;
import com.bumptech.glide.Glide;

public class ViewIconWeather extends LinearLayout {

    private final ImageView im;
    private final TextW tv;

    public ViewIconWeather(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The square icon side is 6.3% of screen width, 68 px at 1080.
        int wIm = (int) (getResources().getDisplayMetrics().widthPixels * 6.3f / 100);
        im = new ImageView(context);
        addView(im, wIm, wIm);

        tv = new TextW(context);
        tv.setupText(500, 3.1f, 0);
        tv.setTextColor(Color.parseColor("#81cffa"));
        tv.setSingleLine();

        addView(tv, -2, -2);
    }

    public void setDataWeather(Weather weather, float f) {
        // A null weather leaves the previous icon and label in place.
        if (weather == null) return;
        String path = "file:///android_asset/" + UtilsWeather.getPathIconWeather(weather);
        Glide.with(getContext()).load(path).into(im);
        // Ids whose hundreds digit is 8 hide the label. For any other id, f is shown as a
        // percentage: 0.359 is cast to 35 before formatting, and a percent sign is appended.
        if (weather.getId() / 100 != 8) {
            String key = " " + OtherUtils.setNum((int) (f * 100)) + "%";
            tv.setText(key);
            tv.setVisibility(VISIBLE);
        } else tv.setVisibility(GONE);
    }
}
