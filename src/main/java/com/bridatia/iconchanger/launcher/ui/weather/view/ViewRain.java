/*
 * Builds a precipitation card from the daily list. A title row switches its label between rain and
 * snow, a large text shows the first daily entry's amount in whole millimetres, and a label takes
 * the spare height. A description gives the second daily entry's amount.
 */
package com.bridatia.iconchanger.launcher.ui.weather.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;

public class ViewRain extends BaseViewWeather {
    private final TextW tvWater, tvTitle, tvDec;

    public ViewRain(Context context) {
        super(context);
        // p is 3% of the width for the title row and is reassigned to a twenty-fifth of the width
        // for the body below.
        int w = getResources().getDisplayMetrics().widthPixels, p = w * 3 / 100;
        LinearLayout layoutTitle = new LinearLayout(getContext());
        layoutTitle.setOrientation(LinearLayout.HORIZONTAL);
        layoutTitle.setGravity(Gravity.CENTER_VERTICAL);
        layoutTitle.setPadding(w * 4 / 100, p, p, 0);
        addView(layoutTitle, -1, -2);

        ImageView imTitle = new ImageView(getContext());
        imTitle.setAlpha(0.664f);
        imTitle.setImageResource(R.drawable.ic_rain);
        int imgS = w / 30;
        layoutTitle.addView(imTitle, imgS, imgS);

        tvTitle = new TextW(getContext());
        tvTitle.setupText(400, 3.4f, 0.0F);
        tvTitle.setTextColor(Color.parseColor("#aaffffff"));
        tvTitle.setPadding(p / 2, 0, p, 0);
        layoutTitle.addView(tvTitle, -1, -2);

        p = w / 25;
        tvWater = new TextW(context);
        tvWater.setupText(400, 8.5f, 0);
        tvWater.setPadding(p, w / 150, p, 0);
        addView(tvWater, -2, -2);

        TextW tvLast24h = new TextW(context);
        tvLast24h.setText(R.string.last_24h);
        tvLast24h.setupText(400, 5f, 0);
        tvLast24h.setGravity(Gravity.CENTER_VERTICAL);
        tvLast24h.setPadding(p, 0, p, 0);
        // Zero height with weight 1 gives this label all leftover vertical space, and its text is
        // centred within it.
        addView(tvLast24h, new LinearLayout.LayoutParams(-2, 0, 1));

        tvDec = new TextW(context);
        tvDec.setMaxLines(3);
        tvDec.setupText(400, 3.4f, 0);
        LinearLayout.LayoutParams lpDec = new LinearLayout.LayoutParams(-2, -2);
        lpDec.setMargins(p, 0, p, w / 33);
        addView(tvDec, lpDec);
    }

    @Override
    public void setWeatherCurrent(ItemWeather weather) {
        if (weather != null && weather.getDaily() != null
                && weather.getDaily().size() != 0) {
            String s;
            // Snow wins whenever it is above zero; otherwise the rain amount is shown, even when
            // it is zero. Math.round turns 2.5 into 3 and 2.4 into 2.
            if (weather.getDaily().get(0).getSnow() > 0) {
                tvTitle.setText(R.string.snow);
                s = Math.round(weather.getDaily().get(0).getSnow()) + " mm";
            } else {
                tvTitle.setText(R.string.rain);
                s = Math.round(weather.getDaily().get(0).getRain()) + " mm";
            }
            tvWater.setText(s);

            // With a single daily entry, the title and amount still update but the description
            // keeps its earlier text.
            if (weather.getDaily().size() <= 1) return;

            String ds;
            // Uses the same snow-first rule for the second entry; the branches differ only in the
            // number, and both append the same string.
            if (weather.getDaily().get(1).getSnow() > 0) {
                ds = Math.round(weather.getDaily().get(1).getSnow()) + " mm "
                        + getContext().getString(R.string.content_rain);
            } else {
                ds = Math.round(weather.getDaily().get(1).getRain()) + " mm "
                        + getContext().getString(R.string.content_rain);
            }
            tvDec.setText(ds);
        }
    }
}
