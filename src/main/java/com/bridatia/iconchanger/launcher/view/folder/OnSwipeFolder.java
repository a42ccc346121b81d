/*
 * Wraps one OnSwipeTouchListener and forwards its callbacks to a smaller TouchResult that has no
 * vertical events. onTouch passes every event straight through, so the tap, long-press, slop and
 * swipe thresholds are those of the wrapped listener. Vertical swipes map to onCancel and vertical
 * moves are dropped, so a vertically locked drag moves nothing and the caller sees only a cancel
 * for it.
 */
package com.bridatia.iconchanger.launcher.view.folder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.bridatia.iconchanger.launcher.view.OnSwipeTouchListener;

/**
 * The gesture rules of OnSwipeTouchListener for the pages of an open folder, which move only
 * horizontally. A gesture that locks vertically moves nothing and ends with onCancel. A quick
 * second tap counts as a plain click.
 */
public class OnSwipeFolder implements View.OnTouchListener {
    private final OnSwipeTouchListener onSwipeTouchListener;

    /**
     * The adapter calls touchResult from every callback except onMoveVertical, so the target is
     * fixed at construction and cannot be swapped later.
     */
    public OnSwipeFolder(Context context, TouchResult touchResult) {
        onSwipeTouchListener = new OnSwipeTouchListener(context, new OnSwipeTouchListener.TouchResult() {
            @Override
            public void onSwipeRight() {
                touchResult.onSwipeRight();
            }

            @Override
            public void onSwipeLeft() {
                touchResult.onSwipeLeft();
            }

            @Override
            public void onSwipeBottom() {
                touchResult.onCancel();
            }

            @Override
            public void onSwipeUp() {
                touchResult.onCancel();
            }

            @Override
            public void onMoveHorizontal(float x) {
                touchResult.onMoveHorizontal(x);
            }

            // Left empty: vertical offsets never reach the folder, which pages only sideways.
            @Override
            public void onMoveVertical(float y) {
            }

            @Override
            public void onCancel() {
                touchResult.onCancel();
            }

            @Override
            public void onDoubleClick() {
                // The first tap of the pair has already produced onClick, so a quick double tap
                // reaches the folder as two clicks.
                touchResult.onClick();
            }

            @Override
            public void onClick() {
                touchResult.onClick();
            }

            @Override
            public void onLongClick() {
                touchResult.onLongClick();
            }

            @Override
            public void onTouchUp() {
                touchResult.onTouchUp();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns the wrapped listener's result, which is always true, so the view keeps receiving
        // the whole gesture.
        return onSwipeTouchListener.onTouch(view, event);
    }

    public interface TouchResult {
        void onSwipeRight();

        void onSwipeLeft();

        void onCancel();

        void onMoveHorizontal(float x);

        void onClick();

        void onLongClick();

        void onTouchUp();
    }
}
