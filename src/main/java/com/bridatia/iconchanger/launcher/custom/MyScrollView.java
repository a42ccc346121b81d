/*
 * A ScrollView whose interception of child touches can be switched off. While touchDis is true,
 * onInterceptTouchEvent returns false, so children receive the gestures and this view does not
 * take them over to scroll.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private boolean touchDis;

    public MyScrollView(Context context) {
        super(context);
    }

    public void setTouchDis(boolean touchDis) {
        this.touchDis = touchDis;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchDis) return false;
        return super.onInterceptTouchEvent(ev);
    }
}
