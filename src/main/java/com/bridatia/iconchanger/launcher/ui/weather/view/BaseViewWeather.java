/*
 * Base for the weather screen's cards, a vertical LinearLayout on a background made by
 * OtherUtils.bgIcon. Subclasses build their content in their constructors, usually starting with
 * one of the two title helpers. They fill that content when setWeatherCurrent is called with new
 * data.
 */
package com.bridatia.iconchanger.launcher.ui.weather.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.ui.weather.utils.TextW;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;

public abstract class BaseViewWeather extends LinearLayout {
    public BaseViewWeather(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The background gets a fixed colour and a size of 17% of screen width, 183 px at 1080
        // after integer division.
        setBackground(OtherUtils.bgIcon(Color.parseColor("#20000000"), (getResources().getDisplayMetrics().widthPixels * 17 / 100)));
    }

    abstract public void setWeatherCurrent(ItemWeather weather);

    /**
     * Appends a header row of icon plus label; called from a constructor, it becomes the card's
     * first child. ic and title are resource ids. Padding is 4% of screen width on the left and 3%
     * elsewhere, which is 43 and 32 px at 1080. The icon is a 36-px square.
     */
    void addTitle(int ic, int title) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int padTop = width * 3 / 100;
        LinearLayout ic_title = new LinearLayout(getContext());
        ic_title.setOrientation(HORIZONTAL);
        ic_title.setGravity(Gravity.CENTER_VERTICAL);
        ic_title.setPadding(width * 4 / 100, padTop, padTop, padTop);
        addView(ic_title, -1, -2);

        ImageView img = new ImageView(getContext());
        img.setImageResource(ic);
        img.setAlpha(0.664f);
        int iconWidth = width / 30;

        // icon title
        ic_title.addView(img, iconWidth, iconWidth);

        // title
        TextW tvTitle = new TextW(getContext());
        tvTitle.setupText(400, 3.4f);
        tvTitle.setTextColor(Color.parseColor("#aaffffff"));
        tvTitle.setText(title);
        // The gap between icon and label is half the row padding.
        tvTitle.setPadding(padTop / 2, 0, padTop, 0);
        ic_title.addView(tvTitle, -1, -2);
    }

    /**
     * Builds the same row as addTitle but with no bottom padding, so the card's content sits right
     * under the title, as in ViewFeel.
     */
    void addTitleNotPadding(int ic, int title) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int padTop = width * 3 / 100;
        LinearLayout ic_title = new LinearLayout(getContext());
        ic_title.setOrientation(HORIZONTAL);
        ic_title.setGravity(Gravity.CENTER_VERTICAL);
        ic_title.setPadding(width * 4 / 100, padTop, padTop, 0);
        addView(ic_title, -1, -2);

        ImageView img = new ImageView(getContext());
        img.setImageResource(ic);
        img.setAlpha(0.664f);
        int iconWidth = width / 30;

        // icon title
        ic_title.addView(img, iconWidth, iconWidth);

        // title
        TextW tvTitle = new TextW(getContext());
        tvTitle.setupText(400, 3.4f);
        tvTitle.setTextColor(Color.parseColor("#aaffffff"));
        tvTitle.setText(title);
        tvTitle.setPadding(padTop / 2, 0, padTop, 0);
        ic_title.addView(tvTitle, -1, -2);
    }
}
