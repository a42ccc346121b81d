/*
 * Builds a list row in code: single-line white text with padding scaled to screen width, followed
 * by a one-pixel divider inset on the left by the same padding.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.custom.TextM;

public class ItemWorldClock extends LinearLayout {

    private final TextM tvName;

    public ItemWorldClock(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        float widthPixels = getResources().getDisplayMetrics().widthPixels;

        // Padding is 4.5% of screen width, for example 48 px on a 1080 px screen; the text size is
        // 3.7% of width in raw pixels, about 40 px there.
        int padding = (int) (widthPixels * 4.5f / 100.0f);
        tvName = new TextM(context);
        tvName.setTextColor(-1);
        tvName.setTextSize(0, widthPixels * 3.7f / 100.0f);
        tvName.setSingleLine();
        tvName.setPadding(padding, padding, padding, padding);
        LinearLayout.LayoutParams params = new LayoutParams(-1, -2);

        addView(tvName, params);

        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#3d3d41"));
        // Matches the parent's width with a height of one pixel.
        LayoutParams layoutParams = new LayoutParams(-1, 1);
        layoutParams.setMargins(padding, 0, 0, 0);
        addView(view, layoutParams);
    }

    public void setTextCity(String text) {
        tvName.setText(text);
    }
}
