/*
 * Shows a horizontally scrolling 24-hour forecast under a title and divider. setWeatherCurrent
 * refills arrHour, the list handed to AdapterHour, with up to 24 hourly entries starting no more
 * than an hour in the past. It inserts synthetic sunrise and sunset entries after the hour they
 * fall in, then tells the adapter the data changed. Today's sunrise and sunset are tried first;
 * one that is not placed is looked up from the next day's times.
 */
package com.bridatia.iconchanger.launcher.ui.weather.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.weather.adapter.AdapterHour;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Hourly;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Weather;

import java.util.ArrayList;

public class ViewWeatherHour extends BaseViewWeather {
    private final ArrayList<Hourly> arrHour;
    private final AdapterHour adapterHour;

    public ViewWeatherHour(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        addTitle(R.drawable.ic_clock, R.string.forecast_24);
        View v = new View(context);
        v.setBackgroundColor(Color.parseColor("#3affffff"));
        LayoutParams layoutParams = new LayoutParams(-1, 2);
        // The divider is indented only on the start side, by 4% of the screen width.
        layoutParams.setMargins(width * 4 / 100, 0, 0, 0);
        addView(v, layoutParams);
        arrHour = new ArrayList<>();

        // The list height is 34% of the screen width, for example 367 px on a 1080 px screen.
        int heightView = width * 34 / 100;

        RecyclerView recyclerView = new RecyclerView(context);
        adapterHour = new AdapterHour(arrHour);
        recyclerView.setAdapter(adapterHour);
        addView(recyclerView, -1, heightView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

    }

    @Override
    public void setWeatherCurrent(ItemWeather itemWeather) {
        if (itemWeather == null || itemWeather.getDaily() == null || itemWeather.getDaily().size() == 0 || itemWeather.getHourly() == null || itemWeather.getHourly().size() == 0) {
            return;
        }
        long dtSunrise = itemWeather.getDaily().get(0).getSunrise();
        long dtSunset = itemWeather.getDaily().get(0).getSunset();

        // Cleared first so that repeated updates do not pile up entries.
        arrHour.clear();
        int count = 0;
        boolean check1 = true;
        boolean check2 = true;

        for (Hourly i : itemWeather.getHourly()) {
            boolean moreCurrent1 = i.getDt() >= System.currentTimeMillis() / 1000;
            long delta2 = Math.abs(i.getDt() - System.currentTimeMillis() / 1000);
            // Skip hours that are more than an hour in the past
            if (!moreCurrent1 && delta2 >= 60 * 60)
                continue;

            String ic_sunrise = "ic_sunrise";
            String ic_sunset = "ic_sunset";
            // count tracks only real hourly entries, so with markers added the list can hold more
            // than 24 items.
            count++;
            arrHour.add(i);
            long delta = dtSunrise - i.getDt();
            // A sunrise marker goes right after the hour whose slot contains it, and only while
            // sunrise is still ahead. With an hour at 06:00 and sunrise at 06:23 the gap is 1380
            // s, so the marker follows the 06:00 entry.
            if (dtSunrise >= i.getDt() && delta >= 0 && delta < 60 * 60 && System.currentTimeMillis() / 1000 < dtSunrise) {
                arrHour.add(new Hourly(dtSunrise, new Weather(ic_sunrise, getContext().getString(R.string.sunrise)), -1f));
                // check1 and check2 stay true while the matching marker has not been placed from
                // today's times.
                check1 = false;
            }
            long delta1 = dtSunset - i.getDt();
            if (dtSunset >= i.getDt() && delta1 >= 0 && delta1 < 60 * 60 && System.currentTimeMillis() / 1000 < dtSunset) {
                arrHour.add(new Hourly(dtSunset, new Weather(ic_sunset, getContext().getString(R.string.sunset)), -1f));
                check2 = false;
            }
            if (count == 24)
                break;
        }
        // Fall back to the next day's sunrise/sunset when today's were not inserted
        if (check1 || check2) {
            long dtSunrise1 = itemWeather.getDaily().get(1).getSunrise();
            long dtSunset1 = itemWeather.getDaily().get(1).getSunset();
            String ic_sunrise = "ic_sunrise";
            String ic_sunset = "ic_sunset";
            // Scans the built list and inserts after the first hour lying within an hour before
            // the next day's event. The break stops the scan right after an insert, so at most one
            // marker is added here and the shifted list is never walked further.
            for (int i = 0; i < arrHour.size(); i++) {
                Hourly hourly = arrHour.get(i);
                long delta = dtSunrise1 - hourly.getDt();
                if (check1 && dtSunrise1 >= hourly.getDt() && delta >= 0 && delta < 60 * 60) {
                    arrHour.add(i + 1, new Hourly(dtSunrise1, new Weather(ic_sunrise, getContext().getString(R.string.sunrise)), -1f));
                    break;
                }
                long delta1 = dtSunset1 - hourly.getDt();
                if (check2 && dtSunset1 >= hourly.getDt() && delta1 >= 0 && delta1 < 60 * 60) {
                    arrHour.add(i + 1, new Hourly(dtSunset1, new Weather(ic_sunset, getContext().getString(R.string.sunset)), -1f));
                    break;
                }
            }
        }
        // The whole data set is reported as changed, since entries were removed and inserted at
        // arbitrary positions.
        adapterHour.notifyDataSetChanged();

    }
}
