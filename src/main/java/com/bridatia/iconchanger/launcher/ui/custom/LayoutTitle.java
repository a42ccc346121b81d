/*
 * Shows a single black section heading whose text size and padding are a 25th of the screen width,
 * 43px at 1080px wide; setTitle sets its text from a string resource.
 */
package com.bridatia.iconchanger.launcher.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.bridatia.iconchanger.launcher.custom.TextM;

public class LayoutTitle extends LinearLayout {
    private final TextM tv;

    public LayoutTitle(Context context) {
        super(context);
        tv = new TextM(context);
        int wS = tv.getResources().getDisplayMetrics().widthPixels;
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) wS / 25);
        tv.setPadding(wS / 25, wS / 25, 0, wS / 80);
        addView(tv, LayoutParams.WRAP_CONTENT, -2);
    }

    public void setTitle(int id) {
        tv.setText(id);
    }
}
