/*
 * Hosts a clock widget inside the ad-capable widget frame: setApps picks one of three clock views
 * by the item's style, sizes it from the screen width and adds it to rlView, and screen and time
 * events are then forwarded to it. viewClock is created only in setApps, so screenOnOff and
 * updateTime must not run before it.
 */
package com.bridatia.iconchanger.launcher.view.page.app;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.widget.W_clock.custom.BaseViewClock;
import com.bridatia.iconchanger.launcher.widget.W_clock.custom.ViewClockCity;
import com.bridatia.iconchanger.launcher.widget.W_clock.custom.ViewClockWorld;
import com.bridatia.iconchanger.launcher.widget.W_clock.custom.ViewClockWorldHor;

public class ViewWidgetClock extends ViewWidgetAds {
    private BaseViewClock viewClock;

    @Override
    public void setApps(BaseItem apps, MyApp s) {
        super.setApps(apps, s);
        ItemWidgetClock widgetClock = (ItemWidgetClock) apps;
        // Both sizes come from screen width: at 1080 px, wClock is 920 and hClock is 425 after
        // truncation. Styles 0 and 1 then make the clock square at 425 by 425, and any other style
        // keeps 920 by 425.
        int wClock = (int) (getResources().getDisplayMetrics().widthPixels * 85.2f / 100);
        int hClock = (int) (getResources().getDisplayMetrics().widthPixels * 39.4f / 100);
        if (widgetClock.getStyle() == 0) {
            viewClock = new ViewClockCity(getContext());
            wClock = hClock;
        } else if (widgetClock.getStyle() == 1) {
            viewClock = new ViewClockWorld(getContext());
            wClock = hClock;
        } else {
            viewClock = new ViewClockWorldHor(getContext());
        }

        viewClock.setSize(imIcon, wClock, hClock);
        viewClock.setItemWidgetClock(widgetClock);
        rlView.addView(viewClock, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        cv.setCardBackgroundColor(Color.parseColor("#1c1c1e"));
    }

    public ViewWidgetClock(Context context) {
        super(context);
    }

    @Override
    public void screenOnOff(boolean on) {
        super.screenOnOff(on);
        viewClock.screenOnOff(on);
    }

    @Override
    public void updateTime() {
        super.updateTime();
        // Time ticks reach the clock only while the screen is on.
        if (screenOn) {
            viewClock.updateTime();
        }
    }

    public BaseViewClock getViewClock() {
        return viewClock;
    }
}
