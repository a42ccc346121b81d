/*
 * Square clock preview made of a background bitmap drawn from the clock item and one second-hand
 * image rotated by an animator from UtilsClock. setSize must run first, since it inserts the
 * background and stores the width that setItemWidgetClock and updateTime draw with. screenOnOff
 * then starts or stops the rotation, redrawing both images when it starts.
 */
package com.bridatia.iconchanger.launcher.widget.W_clock.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.widget.W_clock.utils.UtilsClock;

public class ViewClockCity extends BaseViewClock {
    private final ImageView imSec;
    private final ObjectAnimator aRotate;

    public ViewClockCity(Context context) {
        super(context);
        imSec = new ImageView(context);
        addView(imSec, -1, -1);
        aRotate = UtilsClock.makeAnimSec(imSec);
    }

    public void setItemWidgetClock(ItemWidgetClock itemWidgetClock) {
        super.setItemWidgetClock(itemWidgetClock);
        int w = width;
        // The height argument is derived from the width; for w = 453 it is 45300 / 709.2, about
        // 63.9.
        imBg.setImageBitmap(UtilsClock.bmBgClock(getContext(), w, w * 100 / 709.2f, true, true, true, itemWidgetClock.getT1(), false));
    }

    public void setSize(ImageView imThumb, int w, int h) {
        super.setSize(imThumb, w, h);
        imSec.setImageBitmap(UtilsClock.bmSec(w));
        // The hand starts turning as soon as the size is set, before any clock item is attached.
        aRotate.start();
    }

    public void updateTime() {
        if (imBg != null && width > 0) {
            int w = width;
            imBg.setImageBitmap(UtilsClock.bmBgClock(getContext(), w, w * 100 / 709.2f, true, true, true, itemWidgetClock.getT1(), false));
        }
    }

    public void screenOnOff(boolean isOn) {
        // width > 0 holds only after setSize, so before it nothing happens; when turning on,
        // itemWidgetClock must already be set.
        if (imBg != null && width > 0) {
            if (isOn) {
                // The running check keeps a repeated on from redrawing and restarting the
                // animation.
                if (!aRotate.isRunning()) {
                    int w = width;
                    imBg.setImageBitmap(UtilsClock.bmBgClock(getContext(), w, w * 100 / 709.2f, true, true, true, itemWidgetClock.getT1(), false));
                    imSec.setImageBitmap(UtilsClock.bmSec(w));
                    aRotate.start();
                }
            } else {
                if (aRotate.isRunning()) {
                    aRotate.cancel();
                }
            }
        }
    }
}
