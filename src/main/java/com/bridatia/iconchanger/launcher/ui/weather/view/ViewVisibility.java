/*
 * Shows the visibility card: the current visibility in whole kilometres and a short rating under
 * it. setWeatherCurrent reads only the current conditions and leaves the card unchanged when they
 * are missing.
 */
package com.bridatia.iconchanger.launcher.ui.weather.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;

public class ViewVisibility extends BaseViewWeather {
    private final TextW tvVisibility;
    private final TextW tvDec;

    public ViewVisibility(Context context) {
        super(context);
        addTitleNotPadding(R.drawable.ic_visibility, R.string.visibility);
        int width = getResources().getDisplayMetrics().widthPixels;
        int padingStart = width / 25;

        tvVisibility = new TextW(context);
        tvVisibility.setupText(400, 8.5f, 0);
        tvVisibility.setPadding(padingStart, width / 150, padingStart, 0);
        addView(tvVisibility, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View spacer = new View(context);
        // The weighted empty view soaks up the free height, pinning the description to the bottom
        // of the card.
        addView(spacer, new LinearLayout.LayoutParams(-1, 0, 1));

        tvDec = new TextW(context);
        tvDec.setMaxLines(3);
        tvDec.setupText(400, 3.4f, 0);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.setMargins(padingStart, 0, padingStart, width / 33);
        addView(tvDec, layoutParams);
    }

    @Override
    public void setWeatherCurrent(ItemWeather itemWeather) {
        if (itemWeather == null || itemWeather.getCurrent() == null)
            return;
        // Divides by 1000 and rounds, so 5499 becomes 5 km and 5500 becomes 6 km.
        int kmV = Math.round(itemWeather.getCurrent().getVisibility() / 1000f);
        String s = kmV + " km";
        tvVisibility.setText(s);
        // Ratings on the rounded value are: up to 3 km low, 4 to 5 medium, 6 to 9 high, and 10 or
        // more perfect.
        if (kmV <= 3) {
            tvDec.setText(R.string.v_low);
        } else if (kmV <= 5) {
            tvDec.setText(R.string.v_medium);
        } else if (kmV <= 9) {
            tvDec.setText(R.string.v_high);
        } else {
            tvDec.setText(R.string.v_perfect);
        }
    }
}
