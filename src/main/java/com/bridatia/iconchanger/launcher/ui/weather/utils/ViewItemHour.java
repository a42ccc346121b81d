/*
 * Fills one column of the hourly strip, with the time on top, an icon with the entry's pop value
 * as a percentage in the middle, and the temperature at the bottom. setWeather fills all three
 * from an Hourly. A temperature of exactly -1 switches the column to a variant that shows hours
 * and minutes, and the weather's main text instead of a temperature.
 */
package com.bridatia.iconchanger.launcher.ui.weather.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Hourly;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.UtilsWeather;

import java.util.Calendar;

public class ViewItemHour extends LinearLayout {

    private final ViewIconWeather viewIconWeather;
    private final TextW tvTemp;
    private final TextW tvTime;


    public ViewItemHour(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding on every side is 5% of screen width, 54 px on a 1080-pixel screen.
        int pad = getResources().getDisplayMetrics().widthPixels * 5 / 100;
        setPadding(pad, pad, pad, pad);

        tvTime = new TextW(context);
        tvTime.setupText(500, 3.6f, 0);
        addView(tvTime, -2, -2);

        viewIconWeather = new ViewIconWeather(context);
        // Height 0 with weight 1 lets the icon take whatever height the time and temperature
        // labels leave.
        addView(viewIconWeather, new LayoutParams(-2, 0, 1));

        tvTemp = new TextW(context);
        tvTemp.setupText(500, 4.1f, 0);
        addView(tvTemp, -2, -2);
    }

    public void setWeather(Hourly hourly, int position) {
        // The icon is only updated when the entry lists at least one Weather, and the first one is
        // used.
        if (hourly.getWeather() != null && hourly.getWeather().size() > 0)
            viewIconWeather.setDataWeather(hourly.getWeather().get(0), hourly.getPop());

        if (position == 0)
            tvTime.setText(R.string.now);
        else {
            Calendar cal = Calendar.getInstance();
            // dt is in seconds, so it is scaled to milliseconds; the hour is read in the device's
            // default time zone.
            cal.setTimeInMillis(hourly.getDt() * 1000L);
            StringBuilder temp = new StringBuilder();
            temp.append(OtherUtils.setNum(cal.get(Calendar.HOUR_OF_DAY)));
            // Only the -1 temperature variant gets the minutes, with the hour and minute joined by
            // a colon.
            if (hourly.getTemp() == -1) {
                temp.append(":");
                temp.append(OtherUtils.setNum(cal.get(Calendar.MINUTE)));
            }
            tvTime.setText(temp.toString());
        }

        if (hourly.getTemp() != -1)
            tvTemp.setText(UtilsWeather.getTemp(getContext(), hourly.getTemp()));
        else
            tvTemp.setText(hourly.getWeather().get(0).getMain());
    }
}
