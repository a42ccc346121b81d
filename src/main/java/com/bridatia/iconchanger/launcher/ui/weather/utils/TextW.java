/*
 * A text view that starts white and sizes its text as a percentage of screen width, so labels
 * scale with the display width rather than with font settings.
 */
package com.bridatia.iconchanger.launcher.ui.weather.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class TextW extends AppCompatTextView {
    public TextW(Context context) {
        super(context);
        setTextColor(0xffffffff);
    }

    public TextW(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(0xffffffff);
    }

    public TextW(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(0xffffffff);
    }

    /**
     * Text size is f percent of the screen width in pixels: on a 1080-pixel screen, f of 3.6 gives
     * 38.88 px. The weight only applies from API 28, where Typeface.create accepts one; older
     * versions get plain sans-serif. shadow is the blur radius, and zero adds no shadow layer.
     */
    public void setupText(int weight, float f, float shadow) {
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        if (Build.VERSION.SDK_INT >= 28)
            setTypeface(Typeface.create(Typeface.SANS_SERIF, weight, false));
        else
            setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * f / 100);
        if (shadow != 0) {
            // The shadow offset is half a percent of screen width on both axes, 5.4 px on a
            // 1080-pixel screen.
            float wShadow = widthScreen / 200f;
            getPaint().setShadowLayer(shadow, wShadow, wShadow, Color.parseColor("#30000000"));
        }
    }

    public void setupText(int b, float f) {
        setupText(b, f, 0);
    }
}
