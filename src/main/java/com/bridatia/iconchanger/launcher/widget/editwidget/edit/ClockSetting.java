/*
 * Adds an explanatory text block and a city label to the base card for the clock panels. tvContent
 * sits between the header row and tvCity, but tvCity is only created here; each subclass adds it
 * to the layout in its own position.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.widget.W_clock.item.ItemTimeShow;

public class ClockSetting extends BaseSetting {
    final TextM tvContent;
    final TextM tvCity;

    public ClockSetting(@NonNull Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;
        int padding = (int) (3.7f * w / 100);


        tvCity = new TextM(context);
        tvCity.setTextColor(Color.parseColor("#98989e"));
        tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 2.8f / 100);
        tvCity.setId(123);

        tvContent = new TextM(context);
        tvContent.setGravity(Gravity.CENTER_VERTICAL);
        tvContent.setId(122);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 2.8f / 100);
        tvContent.setTextColor(Color.parseColor("#8e8e8f"));
        RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(-2, -1);
        rll.addRule(RelativeLayout.BELOW, 121);
        // This rule points at tvCity's id 123 before tvCity is in the layout, and it takes effect
        // once a subclass adds it.
        rll.addRule(RelativeLayout.ABOVE, tvCity.getId());
        rll.setMargins(padding, 0, padding, 0);
        rootLayout.addView(tvContent, rll);

    }

    /**
     * Receives a city chosen after onPickCity; subclasses override it and call super first.
     */
    public void updateCity(ItemTimeShow t) {

    }
}
