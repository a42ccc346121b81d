/*
 * Adds a pull-down gesture and a top-edge bounce to a RecyclerView. A scroll listener keeps the
 * list's summed vertical offset in allScroll and its scroll state; the touch listener treats
 * allScroll == 0 as the top before it starts a pull, then moves the given view with the finger. On
 * release the view either springs back or, when swipeDownToEnd is set, slides off the bottom and
 * reports through EndResult. The touch fields carry state between events and are reset on release
 * or cancel.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollOverRv {
    private float startY, disY, oldY;
    private boolean touch = false;
    private int status, allScroll;
    private int w;
    private EndResult endResult;
    private boolean swipeDownToEnd;


    /**
     * Builds an instance with swipeDownToEnd off and no end callback; that instance's constructor
     * attaches the listeners to rv.
     */
    public ScrollOverRv(RecyclerView rv, View view){
        new ScrollOverRv(rv,view,false,null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public ScrollOverRv(RecyclerView rv, View view, boolean swipeDownToEnd,EndResult endResult) {
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        this.swipeDownToEnd = swipeDownToEnd;
        this.endResult = endResult;
        // Screen width in pixels; a quarter of it is the slow-drag threshold on release.
        w = view.getResources().getDisplayMetrics().widthPixels;
        // -1 marks that no move has been seen since the last release or cancel.
        startY = -1;
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sum of every dy since attach, so zero means the list is back at its starting top
                // offset.
                allScroll += dy;
                // A fling that lands back on the top with a last step above 5 px bounces: rv is
                // pushed by -dy, e.g. 12 px down for dy = -12, then onCancel returns it to 0 in
                // 250 ms.
                if (status == RecyclerView.SCROLL_STATE_SETTLING && allScroll == 0 && Math.abs(dy) > 5) {

                    rv.animate().translationY(-dy).setDuration(250).setInterpolator(new DecelerateInterpolator(2))
                        .withEndAction(() -> onCancel(rv)).start();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                status = newState;

            }
        });
        rv.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (touch) {
                    // A last move step above 80 px counts as a flick, and its sign alone picks the
                    // outcome; a positive step means the finger was moving down.
                    if (Math.abs(disY) > 80) {
                        if (disY > 0) {
                            onDown(view);
                        } else {
                            onCancel(view);
                        }
                    } else {
                        // Slower releases compare the whole drag with a quarter of the screen
                        // width; on a 1080 px screen w / 4 is 270, so a 300 px drag ends the pull
                        // and a 200 px drag springs back.
                        if (event.getRawY() - startY > (w / 4)) {
                            onDown(view);
                        } else {
                            onCancel(view);
                        }
                    }
                }
                touch = false;
                startY = -1;
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (touch) onCancel(view);
                touch = false;
                startY = -1;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The first move of a gesture sets the anchor that dragY is measured from.
                if (startY == -1) startY = event.getRawY();
                float dragY = event.getRawY() - startY;
                // Step since the previous move event, read again on ACTION_UP.
                disY = event.getRawY() - oldY;
                oldY = event.getRawY();
                // A pull can only start at the top of the list. Once touch is set it stays set
                // until ACTION_UP or ACTION_CANCEL.
                if (allScroll == 0) {
                    if (dragY > 10) { //Drag Down
                        if (!touch) touch = true;
                    }
                }

                if (touch) {
                    // Without swipe-to-end the view follows at a third of the finger, e.g. 90 px
                    // of drag moves it 30 px.
                    if (!swipeDownToEnd) view.setTranslationY(dragY / 3);
                    else view.setTranslationY(dragY);
                }
            }
            // Consuming events while a pull is active keeps the list from scrolling under the
            // finger; otherwise the RecyclerView handles them.
            return touch;
        });
    }

    private void onDown(View view) {
        // Without swipe-to-end a completed pull still just springs back.
        if (!swipeDownToEnd) onCancel(view);
        else {
            // Slides the view down by its own height, then calls endResult after the animation if
            // one was given.
            view.animate()
                .translationY(view.getHeight())
                .setInterpolator(new DecelerateInterpolator(2))
                .setDuration(250)
                .withEndAction(() -> {
                    if (endResult != null) endResult.onEndView();
                }).start();
        }
    }

    private void onCancel(View view) {
        view.animate()
            .translationY(0f)
            .setInterpolator(new DecelerateInterpolator(2))
            .setDuration(250)
            .start();
    }


    public interface EndResult{
        void onEndView();
    }
}
