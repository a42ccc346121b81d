/*
 * A card showing the feels-like temperature under a title, with a short verdict pinned to its
 * bottom. The verdict says whether it feels the same as, warmer than or cooler than the measured
 * temperature.
 */
package com.bridatia.iconchanger.launcher.ui.weather.view;

import android.content.Context;
import android.view.View;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.UtilsWeather;

public class ViewFeel extends BaseViewWeather {
    private final TextW tvFeel;
    private final TextW tvDec;

    public ViewFeel(Context context) {
        super(context);

        addTitleNotPadding(R.drawable.ic_temp, R.string.feel);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        // The side inset is 4% of screen width, 43 px on a 1080-pixel screen.
        int left_right = widthScreen / 25;

        // -- temp
        tvFeel = new TextW(getContext());
        tvFeel.setupText(400, 8.5f);
        tvFeel.setPadding(left_right, widthScreen / 150, left_right, 0);
        addView(tvFeel, -2, -2);

        // padding text
        View view = new View(getContext());
        // Zero height with weight 1 takes the card's spare height and pushes the description to
        // the bottom edge.
        addView(view, new LayoutParams(-1, 0, 1));

        // feel description

        tvDec = new TextW(getContext());
        tvDec.setMaxLines(3);
        tvDec.setupText(400, 3.4f);
        LayoutParams lp = new LayoutParams(-2, -2);
        lp.setMargins(left_right, 0, left_right, widthScreen / 33);

        addView(tvDec, lp);
    }

    @Override
    public void setWeatherCurrent(ItemWeather w) {
        if (w == null || w.getCurrent() == null) return;
        // Both values are rounded before comparing: 21.4 and 20.6 both become 21 and give feel_no,
        // while 21.4 against 22.6 is 21 against 23 and gives feel_hot.
        int temp = Math.round(w.getCurrent().getTemp());
        int feel = Math.round(w.getCurrent().getFeelsLike());
        // The displayed value goes through UtilsWeather.getTemp, while the comparison uses the raw
        // rounded numbers.
        tvFeel.setText(UtilsWeather.getTemp(getContext(), w.getCurrent().getFeelsLike()));
        if (temp == feel)
            tvDec.setText(R.string.feel_no);
        else if (feel > temp) {
            tvDec.setText(R.string.feel_hot);
        } else {
            tvDec.setText(R.string.feel_cool);
        }
    }
}
