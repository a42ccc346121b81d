/*
 * Sets up the settings panel for the analog clock widget. It keeps a single preview card, builds
 * an ItemWidgetAnalog with a fixed font and five colors, and places a live ViewAnalogClock in that
 * card with its seconds animation started at once. hideView stops the animation, and updateWidget
 * redraws the clock face from the item.
 */
package com.bridatia.iconchanger.launcher.widget.W_analog_clock;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetAnalog;
import com.bridatia.iconchanger.launcher.widget.W_analog_clock.custom.ViewAnalogClock;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;

public class SettingAnalogClock extends BaseSettingWidget {
    private final ViewAnalogClock viewAnalogClock;

    public SettingAnalogClock(Context context) {
        super(context);
        setApp(getResources().getString(R.string.analog_clock), R.drawable.sel_add_widget_org_red);
        imIcon.setImageResource(R.drawable.icon_app_launcher);
        setTextWidget(new int[]{R.string.analog_clock}, new int[]{R.string.analog_clock_content});
        // Only the first card is used, so the other cards and the dot pager are hidden.
        getCv(1).setVisibility(GONE);
        getCv(2).setVisibility(GONE);
        viewDotPager.setVisibility(GONE);
        itemWidget = new ItemWidgetAnalog(2, 2, context.getString(R.string.analog_clock));
        ((ItemWidgetAnalog) itemWidget).setFont("IOS_1.ttf");
        ((ItemWidgetAnalog) itemWidget).setColor1(Color.parseColor("#d99ec9"));
        ((ItemWidgetAnalog) itemWidget).setColor2(Color.WHITE);
        ((ItemWidgetAnalog) itemWidget).setColor3(Color.parseColor("#f6f0c4"));
        ((ItemWidgetAnalog) itemWidget).setColorText(Color.WHITE);
        ((ItemWidgetAnalog) itemWidget).setColorOther(Color.parseColor("#fc8884"));
        viewAnalogClock = new ViewAnalogClock(context);
        // A new ImageView becomes the clock face. setItemWidgetClock draws the face once and must
        // come before screenOnOff, which reads the item's colors.
        viewAnalogClock.setItemWidgetClock(new ImageView(getContext()), (ItemWidgetAnalog) itemWidget);
        getCv(0).addView(viewAnalogClock, -1, -1);
        // Starting the animation here is balanced by the stop in hideView.
        viewAnalogClock.screenOnOff(true);
    }

    @Override
    public void hideView(boolean anim) {
        super.hideView(anim);
        // Stopped after the base hide, so the second hand does not keep animating while the panel
        // is hidden.
        viewAnalogClock.screenOnOff(false);
    }

    @Override
    public void updateWidget() {
        // Redraws only the face bitmap; the second hand and its animation are left alone.
        viewAnalogClock.updateTime();
    }
}
