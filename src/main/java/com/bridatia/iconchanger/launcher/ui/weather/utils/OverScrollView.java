/*
 * Connects a ScrollView to ViewCurrentTop so the header reacts to both normal scrolling and the
 * elastic over-scroll from the overscroll library. Ordinary scrolls pass the positive scroll
 * position. Pulling past the top passes the negated over-scroll offset, which ViewCurrentTop
 * handles as a pull-down.
 */
package com.bridatia.iconchanger.launcher.ui.weather.utils;

import android.widget.ScrollView;

import com.bridatia.iconchanger.launcher.ui.weather.view.ViewCurrentTop;

import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class OverScrollView {

    /**
     * Holds the last over-scroll state other than bounce-back, so offsets reported while bouncing
     * back still count as a top-side drag and the header follows the spring home.
     */
    private int status;
    private final ViewCurrentTop viewCurrentTop;

    public OverScrollView(ScrollView sv, ViewCurrentTop viewCurrentTop) {
        this.viewCurrentTop = viewCurrentTop;
        sv.setVerticalScrollBarEnabled(false);
        OverScrollDecoratorHelper.setUpOverScroll(sv).setOverScrollUpdateListener((decor, state, offset) -> {
            if (state != IOverScrollState.STATE_BOUNCE_BACK)
                status = state;

            if (offset >= 0 && status == IOverScrollState.STATE_DRAG_START_SIDE)
                viewCurrentTop.onScrollChange(-offset);
        });
        sv.getViewTreeObserver().addOnScrollChangedListener(() -> viewCurrentTop.onScrollChange(sv.getScrollY()));
    }
}
