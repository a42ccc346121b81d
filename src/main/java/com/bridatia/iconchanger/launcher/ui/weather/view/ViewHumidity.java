/*
 * Builds a weather card that shows the current humidity as a large percentage and the current dew
 * point in a short sentence below it. The constructor stacks the title, the large value, a
 * weighted spacer and the description, and setWeatherCurrent fills both texts from the current
 * conditions.
 */
package com.bridatia.iconchanger.launcher.ui.weather.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.UtilsWeather;

public class ViewHumidity extends BaseViewWeather {
    private final TextW tvFeel, tvDec;

    public ViewHumidity(Context context) {
        super(context);
        addTitleNotPadding(R.drawable.ic_humidity, R.string.humidity);
        // Padding scales with the screen width: a 1080 px wide screen gives 43 px at the sides and
        // a 7 px top gap.
        int w = getResources().getDisplayMetrics().widthPixels, p = w / 25;
        tvFeel = new TextW(context);
        tvFeel.setupText(400, 8.5f, 0);
        tvFeel.setPadding(p, w / 150, p, 0);
        addView(tvFeel, -2, -2);
        // An empty view with zero height and weight 1 takes all leftover height, which pins the
        // description to the bottom of the card.
        addView(new View(context), new LinearLayout.LayoutParams(-1, 0, 1));

        tvDec = new TextW(context);
        tvDec.setMaxLines(3);
        tvDec.setupText(400, 3.4f, 0);
        LinearLayout.LayoutParams lpDec = new LinearLayout.LayoutParams(-2, -2);
        lpDec.setMargins(p, 0, p, w / 33);
        addView(tvDec, lpDec);
    }

    @Override
    public void setWeatherCurrent(ItemWeather weather) {
        // Without current conditions, both texts keep whatever they showed before.
        if (weather != null && weather.getCurrent() != null) {
            String s = weather.getCurrent().getHumidity() + "%";
            tvFeel.setText(s);

            String ds = "The dew point is\n" +
                    UtilsWeather.getTemp(getContext(), weather.getCurrent().getDewPoint()) + " right now.";
            tvDec.setText(ds);
        }
    }
}
