/*
 * Settings panel for a clock widget that shows one city. A tinted, rounded button near the bottom
 * shows the current city and asks the host to pick another. The host answers through updateCity,
 * which relabels the button, stores the city in the widget's first time slot and refreshes the
 * widget.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.widget.W_clock.item.ItemTimeShow;

public class ClockSettingCity extends ClockSetting {
    private final TextM tvNameCity;

    public ClockSettingCity(@NonNull Context context) {
        super(context);
        tvCity.setText(R.string.city);
        tvContent.setText(R.string.content_setting_clock);
        int w = getResources().getDisplayMetrics().widthPixels;

        tvNameCity = new TextM(context);
        tvNameCity.setId(665);
        tvNameCity.setTextColor(Color.parseColor("#e6a651"));
        tvNameCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4f / 100);
        tvNameCity.setGravity(Gravity.CENTER_VERTICAL);
        tvNameCity.setSingleLine();
        int ll = (int) (4.4f * w / 100);
        tvNameCity.setPadding(ll, 0, ll, 0);
        tvNameCity.setBackground(OtherUtils.bgIcon(Color.parseColor("#2c2c2e"), w * 12.4f / 100));
        int h = (int) (12.4f * w / 100);
        RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(-1, h);
        ll = (int) (3.8f * w / 100);
        // The large bottom margin lifts the city button well above the card's bottom edge, and
        // tvCity is stacked above it.
        rll.setMargins(ll, 0, ll, (int) (41.6f * w / 100));
        rll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(tvNameCity, rll);
        // Passes this panel so the host can call updateCity on it with the chosen city.
        tvNameCity.setOnClickListener(v -> onWidgetSetting.onPickCity(this));

        rll = new RelativeLayout.LayoutParams(-2, -2);
        rll.addRule(RelativeLayout.ABOVE, tvNameCity.getId());
        rll.setMargins((int) (8.2f * w / 100), 0, 0, (int) (2.2f * w / 100));
        rootLayout.addView(tvCity, rll);
    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        setTitle(R.drawable.clock_icon, viewWidget.getApps().getLabel(), R.string.title_clock);
        // The label is short name, comma, then country from the widget's first slot; a short name
        // "Paris" and country "France" give "Paris, France".
        setNameCity(((ItemWidgetClock) viewWidget.getApps()).getT1().shortname + ", " + ((ItemWidgetClock) viewWidget.getApps()).getT1().nameCountry);
    }

    private void setNameCity(String s) {
        tvNameCity.setText(s);
    }

    @Override
    public void updateCity(ItemTimeShow t) {
        super.updateCity(t);
        setNameCity(t.shortname + ", " + t.nameCountry);
        ((ItemWidgetClock) viewWidget.getApps()).setT1(t);
        // Runs after the new city is stored in slot 1, so the widget redraws with it.
        viewWidget.updateTime();
    }
}
