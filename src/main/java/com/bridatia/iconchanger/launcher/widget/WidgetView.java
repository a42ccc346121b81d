/*
 * An AppWidgetHostView that shows every touch to an OnSwipeTouchListener and, using two flags,
 * decides whether to take gestures away from the widget's own views. A touch-down clears the
 * scroll flag and notifies the TouchResult.
 */
package com.bridatia.iconchanger.launcher.widget;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

import com.bridatia.iconchanger.launcher.view.OnSwipeTouchListener;

public class WidgetView extends AppWidgetHostView {
    private OnSwipeTouchListener _onTouchListener;
    boolean isRing;
    boolean isScrollEna;
    private TouchResult itemTouchResult;

    public void setItemTouchResult(TouchResult itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
    }

    public interface TouchResult {
        void onTouchDown();

    }

    /**
     * Stores the listener in a field that both touch methods call directly.
     */
    public void setOnTouchListener(OnSwipeTouchListener onTouchListener) {
        this._onTouchListener = onTouchListener;
    }

    public void setScrollEna(boolean scrollEna) {
        isScrollEna = scrollEna;
    }

    public WidgetView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached once the gesture has been intercepted or no child consumed it; the listener's
        // return value decides whether this view keeps the events.
        return _onTouchListener.onTouch(this, event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (_onTouchListener != null)
            _onTouchListener.onTouch(this, ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                // Each new gesture starts unscrolled, so setScrollEna(true) must be called again
                // during a gesture for this view to intercept it.
                isScrollEna = false;
                if (itemTouchResult != null) itemTouchResult.onTouchDown();

            }
        }
        // Take over the gesture while scrolling or in ring mode
        return isScrollEna || isRing;
    }

    public void setRing(boolean ring) {
        isRing = ring;
    }
}
