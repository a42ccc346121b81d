/*
 * Lays out an invisible grid of drop-target views over a RelativeLayout, four per row, plus two
 * edge strips. It turns drag events on them into PageDragResult callbacks. setupView must run once
 * before onStartDrag shows the targets, and onEndDrag hides them again. Hovering on a cell for 200
 * ms reports its index. Hovering on a strip for 650 ms starts a page swipe that repeats every 700
 * ms until the drag leaves the strip or ends. Every drag location is forwarded in window
 * coordinates.
 */
package com.bridatia.iconchanger.launcher.view;

import android.os.Handler;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridatia.iconchanger.launcher.utils.MyShare;

import java.util.ArrayList;

public class MyDragDrop {

    private final RelativeLayout vOrg;
    /**
     * Receives every callback and is used without a null check, so it must be set before a drag
     * reaches any target.
     */
    private PageDragResult pageDragResult;
    public void setPageDragResult(PageDragResult pageDragResult) {
        this.pageDragResult = pageDragResult;
    }

    /**
     * Cells are stored row by row, so index i is row i/4 and column i%4; onDragEnterNum receives
     * this index.
     */
    private final ArrayList<View> arrViews;
    private final View vLeft,vRight;
    /**
     * True when the strip last entered was vLeft; runnable reads it to pick the swipe direction.
     */
    private boolean isLeft;
    private final Handler handler;
    /**
     * Cell index saved on entry and read by rDrag when its delay runs out.
     */
    private int pos;
    /**
     * Child index in vOrg of the first cell added, or -1 until setupView adds one.
     */
    private int indexView;

    public MyDragDrop(RelativeLayout rv) {
        this.vOrg = rv;
        indexView = -1;
        arrViews = new ArrayList<>();
        vLeft = new View(rv.getContext());
        vRight = new View(rv.getContext());
        handler = new Handler();
    }

    /**
     * Example on a screen 1080 px wide: gap is 162, w is 86 and h is 263.52, so column j sits at x
     * = j*248 and row i sits at y = startY+t+i*263.52.
     */
    public void setupView(int startY, int row) {
        int widthScreen = vOrg.getContext().getResources().getDisplayMetrics().widthPixels;
        float gap = (widthScreen * 3) / 20;
        int[] sizes = MyShare.getSizes(vOrg.getContext());
        // A stored height of zero would make the ratio non-finite; falling back to the display
        // height avoids that.
        if (sizes[1] == 0) sizes[1] = vOrg.getResources().getDisplayMetrics().heightPixels;
        float ratio = (float) sizes[0]/sizes[1];
        // Screens narrower than 0.465 width-to-height get a top offset of 7.4% of the width
        // instead of 6.4%.
        float t = ratio < 0.465f ? widthScreen*7.4f/100 : widthScreen*6.4f/100;
        int w = (widthScreen*2)/25;
        float h = widthScreen*24.4f/100;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < 4; j++) {
                View v = new View(vOrg.getContext());
                v.setOnDragListener(this::onDragView);
                // The height is truncated and then padded by one pixel, so neighbouring rows
                // overlap slightly instead of leaving a gap.
                vOrg.addView(v,w, (int) h+1);
                v.setTranslationX((float) j *(w+gap));
                v.setTranslationY(startY+t+i*h);
                arrViews.add(v);
                v.setVisibility(View.GONE);
                // Only the first cell's child index is kept; later cells are appended after it.
                if (indexView == -1) indexView = vOrg.indexOfChild(v);
            }
        }
        // edge strips on both sides that switch pages while an item is dragged over them
        vLeft.setTranslationY(startY+t);
        vRight.setTranslationY(startY+t);
        // Each strip is 6% of the screen width (64 px at 1080) and spans all rows.
        int ww = (widthScreen * 3) / 50;
        vOrg.addView(vLeft, ww,(int) (h*row));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ww,(int) (h*row));
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        vOrg.addView(vRight,lp);
        vLeft.setOnDragListener(this::onDragBelt);
        vRight.setOnDragListener(this::onDragBelt);
        vLeft.setVisibility(View.GONE);
        vRight.setVisibility(View.GONE);
    }

    /**
     * Entering a cell replaces any pending rDrag, and exiting cancels it, so onDragEnterNum fires
     * only after 200 ms on one cell. Returning true keeps this view receiving the drag.
     */
    public boolean onDragView(View v,DragEvent event){
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED: {
                stopHandler();
                for (int i = 0; i < arrViews.size(); i++) {
                    if (v == arrViews.get(i)){
                        pos = i;
                        handler.postDelayed(rDrag,200);
                        break;
                    }
                }
            }break;
            case DragEvent.ACTION_DRAG_EXITED:
                stopHandler();
                break;
            case DragEvent.ACTION_DRAG_LOCATION:{
                int[] loc2 = new int[2];
                // Event coordinates are relative to v; adding v's window position converts them to
                // window coordinates.
                v.getLocationInWindow(loc2);
                float f = event.getX();
                float e = event.getY();
                pageDragResult.onLocation(f+loc2[0],e+loc2[1]);
            }break;
        }
        return true;
    }

    public boolean onDragBelt(View v,DragEvent event){
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED: {
                isLeft = v == vLeft;
                // runnable reposts itself, so swiping repeats until it is removed below.
                handler.postDelayed(runnable, 650);
            }break;
            case DragEvent.ACTION_DRAG_ENDED:
            case DragEvent.ACTION_DRAG_EXITED: {
                handler.removeCallbacks(rDrag);
                handler.removeCallbacks(runnable);
                // Only vLeft's ended event runs onEndDrag, so the callback and hiding happen once
                // per drag.
                if (v == vLeft && event.getAction() == DragEvent.ACTION_DRAG_ENDED) onEndDrag();
            }break;
            case DragEvent.ACTION_DRAG_LOCATION:{
                int[] loc2 = new int[2];
                v.getLocationInWindow(loc2);
                float f = event.getX();
                float e = event.getY();
                pageDragResult.onLocation(f+loc2[0],e+loc2[1]);
            }break;
        }
        return true;
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The right strip triggers onDragSwipeLeft and the left strip triggers
            // onDragSwipeRight.
            if (!isLeft) pageDragResult.onDragSwipeLeft();
            else pageDragResult.onDragSwipeRight();
            handler.postDelayed(runnable,700);
        }
    };

    private final Runnable rDrag = new Runnable() {
        @Override
        public void run() {
            pageDragResult.onDragEnterNum(pos);
        }
    };

    /**
     * Targets must be visible during the drag to receive its events.
     */
    public void onStartDrag(){
        vLeft.setVisibility(View.VISIBLE);
        vRight.setVisibility(View.VISIBLE);
        for (int i = 0; i < arrViews.size(); i++) {
            arrViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    public void onEndDrag(){
        pageDragResult.onEndDrag();
        vLeft.setVisibility(View.GONE);
        vRight.setVisibility(View.GONE);
        for (int i = 0; i < arrViews.size(); i++) {
            arrViews.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Cancels only the pending cell report and leaves a running swipe loop alone.
     */
    public void stopHandler(){
        handler.removeCallbacks(rDrag);
    }

    /**
     * Returns -1 if setupView has not added any cell yet.
     */
    public int getIndexViewStart() {
        return indexView;
    }

    public interface PageDragResult {
        void onDragEnterNum(int index);
        void onDragSwipeLeft();
        void onDragSwipeRight();
        void onEndDrag();
        void onLocation(float x, float y);
    }
}
