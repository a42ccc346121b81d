/*
 * Draws an analog clock as two stacked ImageViews: a face bitmap from AnalogClockUtils.getBmClock,
 * and above it a second-hand bitmap rotated by the ObjectAnimator from UtilsClock.makeAnimSec.
 * setItemWidgetClock must be called before updateTime, screenOnOff, resetAnim or updateBmSec,
 * because they read imBg or itemWidgetAnalog. screenOnOff starts or stops the rotation, and
 * resetAnim always restarts it.
 */
package com.bridatia.iconchanger.launcher.widget.W_analog_clock.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetAnalog;
import com.bridatia.iconchanger.launcher.widget.W_analog_clock.utils.AnalogClockUtils;
import com.bridatia.iconchanger.launcher.widget.W_clock.utils.UtilsClock;

public class ViewAnalogClock extends RelativeLayout {
    private final ImageView imSec;
    private ImageView imBg;
    private ItemWidgetAnalog itemWidgetAnalog;
    private final ObjectAnimator aRotate;

    public ViewAnalogClock(Context context) {
        super(context);
        imSec = new ImageView(context);
        addView(imSec, -1, -1);
        aRotate = UtilsClock.makeAnimSec(imSec);

    }

    public void setItemWidgetClock(ImageView imBg, ItemWidgetAnalog itemWidgetAnalog) {
        this.imBg = imBg;
        this.itemWidgetAnalog = itemWidgetAnalog;
        // Inserting at index 0 keeps the face beneath the second hand added in the constructor.
        addView(imBg, 0, new RelativeLayout.LayoutParams(-1, -1));
        updateTime();
    }

    public void updateTime() {
        imBg.setImageBitmap(AnalogClockUtils.getBmClock(getContext(), itemWidgetAnalog));
    }

    public void screenOnOff(boolean isOn) {
        if (isOn) {
            // The guard makes repeated "on" calls harmless: a running animation is neither
            // restarted nor given new bitmaps.
            if (!aRotate.isRunning()) {
                updateTime();
                // The second hand is drawn in the item's getColorOther color.
                imSec.setImageBitmap(AnalogClockUtils.bmSec(itemWidgetAnalog.getColorOther()));
                aRotate.start();
            }
        } else {
            if (aRotate.isRunning())
                aRotate.cancel();
        }
    }

    /**
     * Unlike screenOnOff, this always restarts the rotation from its start and rebuilds the hand
     * bitmap with the current getColorOther.
     */
    public void resetAnim() {
        imSec.setImageBitmap(AnalogClockUtils.bmSec(itemWidgetAnalog.getColorOther()));
        if (aRotate.isRunning())
            aRotate.cancel();
        aRotate.start();
    }

    /**
     * Swaps in the bmSecWithoutAnim bitmap without touching the animator's running state.
     */
    public void updateBmSec() {
        imSec.setImageBitmap(AnalogClockUtils.bmSecWithoutAnim(itemWidgetAnalog.getColorOther()));
    }
}
