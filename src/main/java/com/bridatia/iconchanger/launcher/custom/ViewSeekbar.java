/*
 * A horizontal seek bar that draws a rounded track, a filled part and a circular thumb for
 * progress out of max, and lets a horizontal drag set the value. A drag inside a scroll view is
 * first classified as horizontal or vertical. For a horizontal drag it tells MyScrollView to stop
 * scrolling and then reports each new progress to OnSeekBarChange. Lifting the finger reports the
 * final value, calls onUp and re-enables scrolling. While the thumb is held, outside setProgress
 * calls are ignored.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class ViewSeekbar extends View {
    private final Paint paint;
    /**
     * Touch-down position, used to measure how far the finger has moved before the drag direction
     * is decided.
     */
    private float disX,disY;
    /**
     * True while the user drags horizontally or lifts the finger. It enlarges the thumb and blocks
     * setProgress.
     */
    private boolean isTouch;
    private long max, progress;
    // 0 = undecided, 1 = horizontal drag (seeking), 2 = vertical drag (scrolling)
    private int touchStatus;
    private MyScrollView myScrollView;
    private OnSeekBarChange onSeekBarChange;

    public void setOnSeekBarChange(OnSeekBarChange onSeekBarChange) {
        this.onSeekBarChange = onSeekBarChange;
    }

    public void setMyScrollView(MyScrollView myScrollView) {
        this.myScrollView = myScrollView;
    }

    public ViewSeekbar(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        max = 100;
        progress = 50;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track thickness and the resting thumb radius are both 1.1% of screen width, about
        // 11.9 px at 1080 px.
        float radius = (float) OtherUtils.getWidthScreen(getContext())* 1.1f / 100;
        paint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawRoundRect(0, (getHeight() - radius) / 2f, getWidth() - 0, (getHeight() + radius) / 2f, radius, radius, paint);

        paint.setColor(Color.parseColor("#5FCFBB"));
        // Fill end is width * progress / max, clamped to the view; at width 500 and progress 50 of
        // 100 it ends at 250.
        float px = (float) getWidth() * progress / max;
        if (px < 0) {
            px = 0;
        } else if (px > getWidth() - 0) {
            px = getWidth() - 0;
        }
        canvas.drawRoundRect(0, (getHeight() - radius) / 2f, px - 0, (getHeight() + radius) / 2f, radius, radius, paint);

        // While touched, the thumb grows to a radius of 3.1% of screen width, about 33.5 px at
        // 1080 px.
        if(isTouch){
            radius = (float) OtherUtils.getWidthScreen(getContext())* 3.1f / 100;
        }
        // The thumb centre is kept at least one radius from each edge so the circle is never
        // clipped. At progress 0 it sits at x = radius, not at 0.
        if (px < radius) {
            px = radius;
        } else if (px > getWidth() - radius) px = getWidth() - radius;
        canvas.drawCircle(px, (float) getHeight() / 2, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        evenTouch(event);
        return true;
    }

    private void evenTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (touchStatus == 0) {
                    float dx = Math.abs(event.getX() - disX), dy = Math.abs(event.getY() - disY);
                    // The direction is decided once the finger has moved more than 30 px on either
                    // axis. A tie counts as horizontal.
                    if (dx > 30 || dy > 30) {
                        if (dx >= dy) {
                            if (myScrollView != null) {
                                myScrollView.setTouchDis(false);
                            }
                            touchStatus = 1;
                        } else {
                            if (myScrollView != null) {
                                myScrollView.setTouchDis(true);
                            }
                            touchStatus = 2;
                        }
                    }
                } else if (touchStatus == 1) {
                    if (!isTouch){
                        isTouch = true;
                    }
                    // Progress is x * max / width, truncated and clamped to 0..max; at width 500,
                    // max 100 and x 125 this gives 25, and x below 0 or past the width gives 0 or
                    // max.
                    long p = (int) (event.getX() * max / getWidth());
                    progress = p;
                    if (progress < 0) {
                        progress = 0;
                    } else if (progress > max) {
                        progress = max;
                    }
                    invalidate();
                    if (onSeekBarChange != null) {
                        onSeekBarChange.onChangeProgress(this, progress);
                    }
                }
                break;

            case MotionEvent.ACTION_DOWN:
                touchStatus = 0;
                disX = event.getX();
                disY = event.getY();
                break;

            // On lift, progress is taken from the final x, onChangeProgress and then onUp are
            // called, the thumb shrinks and the scroll view may scroll again.
            case MotionEvent.ACTION_UP:
                if(!isTouch){
                    isTouch = true;
                }
                long p = (int) (event.getX() * max / getWidth());
                progress = p;
                if (progress < 0) {
                    progress = 0;
                } else if (progress > max) {
                    progress = max;
                }
                invalidate();
                if (onSeekBarChange != null) {
                    onSeekBarChange.onChangeProgress(this, progress);
                }
                if (onSeekBarChange!=null){
                    onSeekBarChange.onUp(this);
                }
                isTouch = false;
                if (myScrollView != null) {
                    myScrollView.setTouchDis(true);
                }
                break;

            // A cancelled gesture keeps the last progress and resets only the touch state and the
            // scroll lock.
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                touchStatus = 0;
                invalidate();
                if (myScrollView != null) {
                    myScrollView.setTouchDis(true);
                }
                break;
        }
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    /**
     * Ignored while the thumb is held, so updates from outside during a drag do not move the thumb
     * away from the finger.
     */
    public void setProgress(long progress) {
        if (!isTouch) {
            this.progress = progress;
            invalidate();
        }
    }

    public long getProgress() {
        return progress;
    }

    public long getMax() {
        return max;
    }

    public interface OnSeekBarChange {
        void onChangeProgress(View v, long progress);
        void onUp(ViewSeekbar viewSeekbar);
    }
}
