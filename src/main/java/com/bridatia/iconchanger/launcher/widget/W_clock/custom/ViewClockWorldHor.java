/*
 * Wide world-clock preview: a background drawn by bmBgWorldClockHor from the clock item at the
 * stored width and height, and four second-hand images in one row across the top, each turned by
 * its own UtilsClock animator. setSize builds the row and starts all four animators. It must run
 * before setItemWidgetClock, updateTime or screenOnOff, which read imBg, width, height and the
 * animators. screenOnOff takes aRotate1's state as the state of all four, since they are started
 * and cancelled together.
 */
package com.bridatia.iconchanger.launcher.widget.W_clock.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.widget.W_clock.utils.UtilsClock;

public class ViewClockWorldHor extends BaseViewClock {
    private ImageView imSec1, imSec2, imSec3, imSec4;
    private ObjectAnimator aRotate1, aRotate2, aRotate3, aRotate4;

    public ViewClockWorldHor(Context context) {
        super(context);
    }


    public void setItemWidgetClock(ItemWidgetClock itemWidgetClock) {
        this.itemWidgetClock = itemWidgetClock;
        // imBg must already exist here, so setSize has to be called before this.
        imBg.setImageBitmap(UtilsClock.bmBgWorldClockHor(getContext(), width, height, itemWidgetClock));
    }

    public void setSize(ImageView imThumb, int w, int h) {
        super.setSize(imThumb, w, h);
        // Hand size and gap are fractions of the width; for w = 842, wS = (int) 198.712 = 198 and
        // margin = (int) 23.576 = 23, so the row ends at 23 + 4 * 198 = 815 px.
        int wS = (int) (w * 23.6f / 100);
        int margin = (int) (w * 2.8f / 100);
        Bitmap bm = UtilsClock.bmSec(wS);
        imSec1 = new ImageView(getContext());
        // Ids 123 to 125 let each following hand chain END_OF the one before it and ALIGN_TOP with
        // the first; the fourth hand gets no id since no rule refers to it.
        imSec1.setId(123);
        imSec1.setImageBitmap(bm);
        LayoutParams param = new LayoutParams(wS, wS);
        // Only the first hand has margins; the other three sit directly after it with no gap
        // between them.
        param.setMargins(margin, margin, 0, 0);
        addView(imSec1, param);

        imSec2 = new ImageView(getContext());
        imSec2.setId(124);
        imSec2.setImageBitmap(bm);
        param = new LayoutParams(wS, wS);
        param.addRule(RelativeLayout.ALIGN_TOP, imSec1.getId());
        param.addRule(RelativeLayout.END_OF, imSec1.getId());
        addView(imSec2, param);

        imSec3 = new ImageView(getContext());
        imSec3.setId(125);
        imSec3.setImageBitmap(bm);
        param = new LayoutParams(wS, wS);
        param.addRule(RelativeLayout.ALIGN_TOP, imSec1.getId());
        param.addRule(RelativeLayout.END_OF, imSec2.getId());
        addView(imSec3, param);

        imSec4 = new ImageView(getContext());
        imSec4.setImageBitmap(bm);
        param = new LayoutParams(wS, wS);
        param.addRule(RelativeLayout.ALIGN_TOP, imSec1.getId());
        param.addRule(RelativeLayout.END_OF, imSec3.getId());
        addView(imSec4, param);

        aRotate1 = UtilsClock.makeAnimSec(imSec1);
        aRotate2 = UtilsClock.makeAnimSec(imSec2);
        aRotate3 = UtilsClock.makeAnimSec(imSec3);
        aRotate4 = UtilsClock.makeAnimSec(imSec4);

        aRotate1.start();
        aRotate2.start();
        aRotate3.start();
        aRotate4.start();
    }

    public void updateTime() {
        if (imBg != null && width > 0) {
            imBg.setImageBitmap(UtilsClock.bmBgWorldClockHor(getContext(), width, height, itemWidgetClock));
        }
    }

    public void screenOnOff(boolean isOn) {
        // width > 0 holds only after setSize, so before it the call does nothing.
        if (imBg != null && width > 0) {
            if (isOn) {
                // The running check on the first animator keeps a repeated on from redrawing and
                // restarting all four.
                if (!aRotate1.isRunning()) {
                    imBg.setImageBitmap(UtilsClock.bmBgWorldClockHor(getContext(), width, height, itemWidgetClock));
                    imSec1.setImageBitmap(UtilsClock.bmSec(width));
                    imSec2.setImageBitmap(UtilsClock.bmSec(width));
                    imSec3.setImageBitmap(UtilsClock.bmSec(width));
                    imSec4.setImageBitmap(UtilsClock.bmSec(width));
                    aRotate1.start();
                    aRotate2.start();
                    aRotate3.start();
                    aRotate4.start();
                }
            } else {
                if (aRotate1.isRunning()) {
                    aRotate1.cancel();
                    aRotate2.cancel();
                    aRotate3.cancel();
                    aRotate4.cancel();
                }
            }

        }
    }
}
