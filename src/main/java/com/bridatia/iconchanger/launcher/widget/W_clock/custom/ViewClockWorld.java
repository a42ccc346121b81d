/*
 * Square world-clock preview: a background drawn by bmBgWorldClockSqu from the clock item, and
 * four second-hand images, one per quadrant, each turned by its own UtilsClock animator. The
 * constructor adds a 1x1 centred anchor; setSize then lays the four hands out around it and starts
 * every animator. setSize therefore has to run before setItemWidgetClock, updateTime or
 * screenOnOff, which use imBg, width and the animators. The four animators are started and
 * cancelled together, so screenOnOff reads aRotate1 as the state of all of them.
 */
package com.bridatia.iconchanger.launcher.widget.W_clock.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.widget.W_clock.utils.UtilsClock;

public class ViewClockWorld extends BaseViewClock {
    private ImageView imSec1, imSec2, imSec3, imSec4;
    private ObjectAnimator aRotate1, aRotate2, aRotate3, aRotate4;

    public ViewClockWorld(Context context) {
        super(context);
        // centre anchor that the four second hands are laid out around
        View anchor = new View(context);
        // Id 1212 is what the ABOVE, BELOW, START_OF and END_OF rules in setSize refer to;
        // changing it means changing those rules as well.
        anchor.setId(1212);
        LayoutParams param = new LayoutParams(1, 1);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(anchor, param);
    }

    public void setItemWidgetClock(ItemWidgetClock itemWidgetClock) {
        // Sets the field directly rather than through super, with the same effect; imBg must
        // already exist, so setSize has to come first.
        this.itemWidgetClock = itemWidgetClock;
        imBg.setImageBitmap(UtilsClock.bmBgWorldClockSqu(getContext(), width, itemWidgetClock));
    }

    public void setSize(ImageView imThumb, int w, int h) {
        super.setSize(imThumb, w, h);
        // Each quadrant is half the width; for w = 453, wS = 226, margin = 22 and the hand bitmap
        // is 226 - 22 = 204 px.
        int wS = w / 2;
        int margin = wS / 10;
        // One bitmap is shared by all four image views.
        Bitmap bm = UtilsClock.bmSec(wS - margin);
        imSec1 = new ImageView(getContext());
        imSec1.setImageBitmap(bm);
        // MATCH_PARENT bounded by the anchor rules makes each hand fill its quadrant from the
        // outer edge to the centre, and the margin keeps it off the outer edges.
        LayoutParams param = new LayoutParams(-1, -1);
        param.addRule(RelativeLayout.ABOVE, 1212);
        param.addRule(RelativeLayout.START_OF, 1212);
        param.setMargins(margin, margin, 0, 0);
        addView(imSec1, param);

        imSec2 = new ImageView(getContext());
        imSec2.setImageBitmap(bm);
        param = new LayoutParams(-1, -1);
        param.addRule(RelativeLayout.ABOVE, 1212);
        param.addRule(RelativeLayout.END_OF, 1212);
        param.setMargins(0, margin, margin, 0);
        addView(imSec2, param);

        imSec3 = new ImageView(getContext());
        imSec3.setImageBitmap(bm);
        param = new LayoutParams(-1, -1);
        param.addRule(RelativeLayout.BELOW, 1212);
        param.addRule(RelativeLayout.START_OF, 1212);
        param.setMargins(margin, 0, 0, margin);
        addView(imSec3, param);

        imSec4 = new ImageView(getContext());
        imSec4.setImageBitmap(bm);
        param = new LayoutParams(-1, -1);
        param.addRule(RelativeLayout.BELOW, 1212);
        param.addRule(RelativeLayout.END_OF, 1212);
        param.setMargins(0, 0, margin, margin);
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
            imBg.setImageBitmap(UtilsClock.bmBgWorldClockSqu(getContext(), width, itemWidgetClock));
        }
    }

    public void screenOnOff(boolean isOn) {
        if (imBg != null && width > 0) {
            if (isOn) {
                // Only aRotate1 is checked, which holds because every start and cancel in this
                // class acts on all four animators together.
                if (!aRotate1.isRunning()) {
                    imBg.setImageBitmap(UtilsClock.bmBgWorldClockSqu(getContext(), width, itemWidgetClock));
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
