/*
 * Builds and animates the top of the weather screen inside a RelativeLayout passed in by the
 * caller. It holds a location line, a hidden one-line summary under it, and a group with the big
 * temperature, its degree sign, the condition and the day's high and low. setWeatherCurrent fills
 * these from an ItemWeather and records the group's height. onScrollChange, called by
 * OverScrollView, moves and fades them as the page scrolls. Before any data arrives, the
 * placeholders show dashes and sizeTop is 0, which keeps the group fully opaque while scrolling.
 */
package com.bridatia.iconchanger.launcher.ui.weather.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Hourly;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Temp;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Weather;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.UtilsWeather;

public class ViewCurrentTop {

    /**
     * Scroll distance over which the big group fades out; it stays 0 until setWeatherCurrent runs.
     */
    private int sizeTop;
    private final TextW tvSmall;
    private final TextW tvAdd;
    private final TextW tvTemp;
    private final TextW tvStatus;
    private final TextW tvMaxMin;
    private final RelativeLayout rlTop;
    private final TextW tvC;
    /**
     * True while tvSmall is faded in, so each fade animation starts once per crossing instead of
     * on every scroll event.
     */
    private boolean flag;

    public ViewCurrentTop(Context context, RelativeLayout rl) {

        int widthScreen = context.getResources().getDisplayMetrics().widthPixels;
        tvAdd = new TextW(context);
        // Fixed ids let the RelativeLayout rules below refer to these views. tvC and tvMaxMin need
        // none because nothing is placed against them.
        tvAdd.setId(1200);
        tvAdd.setupText(400, 7.3f, widthScreen / 100);
        tvAdd.setText(R.string.unknown);
        tvAdd.setSingleLine();
        tvAdd.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams rpAdd = new RelativeLayout.LayoutParams(-2, -2);
        rpAdd.setMargins(widthScreen / 10, widthScreen * 18 / 100, widthScreen / 10, 0);
        rpAdd.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addView(tvAdd, rpAdd);

        tvSmall = new TextW(context);
        tvSmall.setId(1205);
        int padData = widthScreen / 150;
        // Starts transparent and invisible. onScrollChange makes it visible once the page scrolls
        // and fades it in after the big group has faded out.
        tvSmall.setupText(500, 5, padData);
        tvSmall.setAlpha(0f);
        tvSmall.setVisibility(View.INVISIBLE);
        tvSmall.setSingleLine();
        tvSmall.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams rpSmall = new RelativeLayout.LayoutParams(-2, -2);
        rpSmall.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rpSmall.addRule(RelativeLayout.BELOW, tvAdd.getId());
        rpSmall.setMargins(0, padData, 0, 0);
        rl.addView(tvSmall, rpSmall);

        rlTop = new RelativeLayout(context);
        rlTop.setId(1203);
        RelativeLayout.LayoutParams rpTop = new RelativeLayout.LayoutParams(-1, -2);
        // Placed below the location line, the same anchor as tvSmall, so the summary takes the
        // spot where the big group sits.
        rpTop.addRule(RelativeLayout.BELOW, tvAdd.getId());
        rl.addView(rlTop, rpTop);

        tvTemp = new TextW(context);
        tvTemp.setId(1201);
        tvTemp.setupText(200, 23.3f, widthScreen / 100);
        tvTemp.setText("--");
        RelativeLayout.LayoutParams textData = new RelativeLayout.LayoutParams(-2, -2);
        textData.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // This negative margin and the ones below pull the views closer together than their text
        // bounds would place them.
        textData.setMargins(0, -widthScreen / 40, 0, 0);
        rlTop.addView(tvTemp, textData);

        tvC = new TextW(context);
        tvC.setupText(200, 22.3f, widthScreen / 100);
        // Hidden until data arrives, so the "--" placeholder shows no degree sign.
        tvC.setVisibility(View.GONE);
        tvC.setText("°");
        RelativeLayout.LayoutParams dataC = new RelativeLayout.LayoutParams(-2, -2);
        dataC.addRule(RelativeLayout.ALIGN_TOP, tvTemp.getId());
        dataC.addRule(RelativeLayout.END_OF, tvTemp.getId());
        dataC.setMargins(-widthScreen / 50, 0, 0, 0);
        rlTop.addView(tvC, dataC);

        tvStatus = new TextW(context);
        tvStatus.setId(1202);
        tvStatus.setupText(500, 4.5f, padData);
        tvStatus.setSingleLine();
        tvStatus.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.BELOW, tvTemp.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, -widthScreen / 50, 0, padData);
        rlTop.addView(tvStatus, params);

        tvMaxMin = new TextW(context);
        tvMaxMin.setupText(500, 4.5f, padData);
        tvMaxMin.setText("H:--°  L:--°");
        tvMaxMin.setSingleLine();
        tvMaxMin.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams hl = new RelativeLayout.LayoutParams(-2, -2);
        hl.addRule(RelativeLayout.BELOW, tvStatus.getId());
        hl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlTop.addView(tvMaxMin, hl);
    }

    /**
     * Returns tvSmall's id so other views in the same RelativeLayout can be positioned against it.
     */
    public int getIdView() {
        return tvSmall.getId();
    }

    public int getSizeTop() {
        return sizeTop;
    }

    public void setWeatherCurrent(ItemWeather weather) {
        // A missing or empty daily or hourly list leaves every field as it was.
        if (weather == null || weather.getDaily() == null || weather.getDaily().size() == 0 || weather.getHourly() == null || weather.getHourly().size() == 0)
            return;
        tvC.setVisibility(View.VISIBLE);
        tvAdd.setText(weather.getTimezone());

        // The high and low come from the first daily entry.
        Temp temp = weather.getDaily().get(0).getTemp();
        String hl = "H:" + UtilsWeather.getTemp(tvMaxMin.getContext(), temp.getMax())
                + "  L:" + UtilsWeather.getTemp(tvMaxMin.getContext(), temp.getMin());
        tvMaxMin.setText(hl);
        // In seconds, to compare with the hourly dt values.
        long cur = System.currentTimeMillis() / 1000;
        // show the first hour that has not passed yet
        for (Hourly home : weather.getHourly()) {
            // If every entry is already past, nothing is written and the previous values stay.
            if (home.getDt() < cur) continue;
            StringBuilder s = new StringBuilder();
            // Shown in the chosen unit, rounded as elsewhere. The big number gets no degree sign
            // because tvC supplies it.
            s.append(UtilsWeather.getTemp(tvTemp.getContext(), home.getTemp()).replace("°", ""));
            tvTemp.setText(s.toString());
            s.append("°");
            s.append("  |  ");
            if (home.getWeather() != null && home.getWeather().size() > 0) {
                Weather wThis = home.getWeather().get(0);
                tvStatus.setText(wThis.getMain());
                s.append(wThis.getMain());
            }
            tvSmall.setText(s.toString());
            break;
        }
        // Before the first layout pass the group has no height, so five twelfths of the screen
        // width is used instead: 450 px on a 1080-pixel screen.
        if (rlTop.getHeight() > 0)
            sizeTop = rlTop.getHeight();
        else
            sizeTop = rlTop.getResources().getDisplayMetrics().widthPixels * 5 / 12;
    }

    /**
     * A scrollY below zero is an over-scroll pull at the top, above zero a normal scroll, and
     * exactly zero resets everything.
     */
    public void onScrollChange(float scrollY) {
        if (scrollY < 0) {
            // A pull-down moves the location and the big group down by half the pull distance, so
            // a 100-px pull shifts them 50 px.
            float yTopBig = Math.abs(scrollY / 2f);
            tvAdd.setTranslationY(yTopBig);
            rlTop.setTranslationY(yTopBig);
            if (tvSmall.getVisibility() == View.VISIBLE) {
                tvSmall.setVisibility(View.INVISIBLE);
                rlTop.setVisibility(View.VISIBLE);
            }
        } else if (scrollY > 0) {
            if (tvSmall.getVisibility() == View.INVISIBLE)
                tvSmall.setVisibility(View.VISIBLE);
            // Example with sizeTop 450: a scroll of 225 gives alpha 0.5 and yMove −11.25, and the
            // group moves twice that, −22.5 px, drifting up faster than the two lines. Scrolling
            // past 450 clamps y and leaves alpha at 0.
            float y = Math.min(sizeTop, scrollY);
            float alpha = sizeTop > 0 ? 1 - (y / sizeTop) : 1;
            if (alpha < 0) alpha = 0;
            else if (alpha > 0.9) alpha = 1;
            float yMove = -Math.max(0, y / 20f);
            rlTop.setTranslationY(2 * yMove);
            tvAdd.setTranslationY(yMove);
            tvSmall.setTranslationY(yMove);

            rlTop.setAlpha(alpha);
            // tvSmall fades in only once the group is fully transparent, and fades out as soon as
            // the group shows again.
            if (alpha == 0 && !flag) {
                flag = true;
                tvSmall.animate().alpha(1f).setDuration(300).start();
            } else if (alpha > 0 && flag) {
                flag = false;
                tvSmall.animate().alpha(0f).setDuration(300).start();
            }
        } else {
            // Resting at the top restores the initial layout and hides the summary outright.
            tvSmall.setVisibility(View.INVISIBLE);
            rlTop.setVisibility(View.VISIBLE);

            rlTop.setAlpha(1f);
            rlTop.setTranslationY(0);
            tvAdd.setTranslationY(0);
            tvSmall.setTranslationY(0);
        }
    }
}
