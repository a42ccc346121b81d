package com.bridatia.iconchanger.launcher.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Holds the wallpaper image that is wider than the screen. It scrolls only from code (scrollTo or
 * an animator on "scrollX") and never takes touches, so they reach the parent's swipe listener.
 */
public class WallpaperScrollView extends HorizontalScrollView {

    public WallpaperScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
