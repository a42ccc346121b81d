/*
 * Settings panel for a clock widget that shows four cities, handing the city list to a
 * ViewFourCity at the bottom of the card. A pick request goes from that view to the host through
 * onPickCity, and the host's answer comes back through updateCity, which forwards it to the view.
 * When the view reports new locations, all four cities are written into the widget's slots 1 to 4
 * and the widget redraws.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.edit;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.widget.W_clock.item.ItemTimeShow;

public class ClockSettingWorld extends ClockSetting {
    private final ViewFourCity viewFourCity;

    public ClockSettingWorld(@NonNull Context context) {
        super(context);
        tvCity.setText(R.string.cities);
        tvContent.setText(R.string.content_setting_clock_1);
        int w = getResources().getDisplayMetrics().widthPixels;

        viewFourCity = new ViewFourCity(context);
        viewFourCity.setId(666);
        // The height is 49.5% of screen width, 534 px on a 1080 px screen.
        RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(-1, (int) (49.5f * w / 100));
        int ll = (int) (3.8f * w / 100);
        rll.setMargins(ll, 0, ll, (int) (4.4f * w / 100));
        rll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(viewFourCity, rll);

        rll = new RelativeLayout.LayoutParams(-2, -2);
        rll.addRule(RelativeLayout.ABOVE, viewFourCity.getId());
        rll.setMargins((int) (8.2f * w / 100), 0, 0, (int) (2.2f * w / 100));
        rootLayout.addView(tvCity, rll);

        viewFourCity.setViewFourCitiesResult(new ViewFourCity.ViewFourCitiesResult() {
            @Override
            public void onPickCity() {
                // Uses the qualified this, because a plain this inside the anonymous class would
                // be the callback, not the panel.
                onWidgetSetting.onPickCity(ClockSettingWorld.this);
            }

            @Override
            public void onCityChangeLoc(ItemTimeShow t1, ItemTimeShow t2, ItemTimeShow t3, ItemTimeShow t4) {
                ((ItemWidgetClock) viewWidget.getApps()).setT1(t1);
                ((ItemWidgetClock) viewWidget.getApps()).setT2(t2);
                ((ItemWidgetClock) viewWidget.getApps()).setT3(t3);
                ((ItemWidgetClock) viewWidget.getApps()).setT4(t4);
                // Called after all four slots are set, so the widget redraws once with all four
                // new values.
                viewWidget.updateTime();
            }
        });
    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        setTitle(R.drawable.clock_icon, viewWidget.getApps().getLabel(), R.string.title_clock_1);
        viewFourCity.setCities(((ItemWidgetClock) viewWidget.getApps()));
    }

    @Override
    public void updateCity(ItemTimeShow t) {
        super.updateCity(t);
        // The view decides what to do with the chosen city; this panel does not write the widget's
        // slots here.
        viewFourCity.updateTime(t);
    }
}
