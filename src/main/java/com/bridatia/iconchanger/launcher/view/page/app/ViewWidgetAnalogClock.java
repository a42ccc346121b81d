/*
 * Widget tile that hosts a ViewAnalogClock inside rlView and drives it from screen on/off events
 * and time ticks. The card shadow is dropped for circular clocks, styles 13 and 14, and, in
 * updateBg only, when checkTran flags any of the three colors. updateData resets the clock after
 * its settings change.
 */
package com.bridatia.iconchanger.launcher.view.page.app;

import android.content.Context;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetAnalog;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_analog_clock.custom.ViewAnalogClock;

public class ViewWidgetAnalogClock extends ViewWidgetAds {

    /**
     * Created in setApps. Every other method dereferences it, so none may run before setApps.
     */
    private ViewAnalogClock viewAnalogClock;

    public ViewWidgetAnalogClock(Context context) {
        super(context);
    }

    @Override
    public void setApps(BaseItem itemApp, MyApp myApp) {
        super.setApps(itemApp, myApp);
        ItemWidgetAnalog itemWidgetAnalog = (ItemWidgetAnalog) itemApp;

        viewAnalogClock = new ViewAnalogClock(getContext());
        viewAnalogClock.setItemWidgetClock(imIcon, itemWidgetAnalog);
        rlView.addView(viewAnalogClock, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // setApps tests only shape and style. Color-based shadow removal happens in updateBg.
        if (itemWidgetAnalog.isCircle() || itemWidgetAnalog.getStyle() == 13 || itemWidgetAnalog.getStyle() == 14) {
            cv.setCardElevation(0);
        } else {
            int widthScreen = getResources().getDisplayMetrics().widthPixels;
            cv.setCardElevation(widthScreen * 3 / 100);
        }
    }

    @Override
    public void screenOnOff(boolean screenOn) {
        super.screenOnOff(screenOn);
        viewAnalogClock.screenOnOff(screenOn);
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        // Refreshes the ad overlay each time the screen turns on.
        checkAds();
    }

    @Override
    public void updateTime() {
        super.updateTime();
        // Ticks are skipped while screenOn, stored by ViewWidget.screenOnOff, is false.
        if (screenOn) {
            viewAnalogClock.updateTime();
        }
    }

    /**
     * Redraws the time, resets the clock's animation and recomputes the card shadow from the
     * current settings.
     */
    public void updateData() {
        viewAnalogClock.updateTime();
        viewAnalogClock.resetAnim();
        updateBg((ItemWidgetAnalog) apps);
    }

    private void updateBg(ItemWidgetAnalog analog) {
        if (analog.isCircle() || analog.getStyle() == 13 || analog.getStyle() == 14) {
            cv.setCardElevation(0);
        } else {
            // A shadow is kept only when checkTran flags none of the three colors.
            if (OtherUtils.checkTran(analog.getColor1()) || OtherUtils.checkTran(analog.getColor2()) || OtherUtils.checkTran(analog.getColor3())) {
                cv.setCardElevation(0);
            } else {
                int widthScreen = getResources().getDisplayMetrics().widthPixels;
                cv.setCardElevation(widthScreen * 3f / 100);
            }
        }
    }
}
