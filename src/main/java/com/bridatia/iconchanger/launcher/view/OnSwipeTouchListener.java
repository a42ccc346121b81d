package com.bridatia.iconchanger.launcher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns a touch stream into clicks, long clicks, moves and swipes. All positions are raw screen
 * coordinates, so the result does not change when the touched view moves under the finger (pages
 * follow the finger) or when the same listener gets events from several views.
 * <p>
 * Rules, with slop = ViewConfiguration's scaled touch slop:
 * <ul>
 * <li>Until the finger moves more than slop on either axis the gesture is a press. A press held for
 * the long-press timeout gives onLongClick; after that the gesture gives nothing but onTouchUp.
 * A press released earlier gives onClick, or onDoubleClick when it follows a click within the
 * double-tap timeout and double-tap slop.</li>
 * <li>Past slop the gesture locks to the axis that moved more (horizontal on a tie). A horizontal
 * lock first calls TouchScrollEna.onScrollEna. Each move then reports the offset from the down
 * point on that axis only: onMoveHorizontal(dx) or onMoveVertical(dy), positive to the right or
 * downwards.</li>
 * <li>On release a locked gesture is a swipe when it is flung (speed over the last 100 ms at least
 * SWIPE_VELOCITY_DP dp/s, offset at least twice slop, both the same way) or dragged at least a third
 * of the screen width without being flung back. Right, left, down and up give onSwipeRight,
 * onSwipeLeft, onSwipeBottom and onSwipeUp. Any other release gives onCancel.</li>
 * <li>Every release ends with onTouchUp, after the click or swipe callback. ACTION_CANCEL ends the
 * gesture without a click, a swipe or onTouchUp (a moved page snaps back through onCancel): the
 * system cancels the touch when a drag starts, and the pressed item must stay known to the drag.</li>
 * </ul>
 * onTouch always returns true, so the view keeps getting the whole gesture. An event delivered
 * twice (same action, time and position) is handled once.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    public static final int SWIPE_VELOCITY_DP = 400;
    private static final long VELOCITY_WINDOW = 100;

    private static final int MODE_NONE = 0;
    private static final int MODE_PRESS = 1;
    private static final int MODE_HORIZONTAL = 2;
    private static final int MODE_VERTICAL = 3;
    private static final int MODE_LONG = 4;

    private final TouchResult touchResult;
    private TouchScrollEna touchScrollEna;
    private final Handler handler;
    private final int touchSlop;
    private final int doubleTapSlop;
    private final long longPressTimeout;
    private final long doubleTapTimeout;
    private final float swipeVelocity;
    private final float dragDistance;

    private int mode;
    private float downX, downY;
    private boolean secondTap;
    private long lastClickTime = -1;
    private float lastClickX, lastClickY;

    // recent positions, for the release speed
    private final float[] sampleX = new float[16];
    private final float[] sampleY = new float[16];
    private final long[] sampleTime = new long[16];
    private int sampleCount;

    private int lastAction = -1;
    private long lastEventTime;
    private float lastRawX, lastRawY;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (mode == MODE_PRESS) {
                mode = MODE_LONG;
                lastClickTime = -1;
                touchResult.onLongClick();
            }
        }
    };

    public OnSwipeTouchListener(Context context, TouchResult touchResult) {
        this.touchResult = touchResult;
        handler = new Handler(Looper.getMainLooper());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        doubleTapSlop = configuration.getScaledDoubleTapSlop();
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        swipeVelocity = SWIPE_VELOCITY_DP * context.getResources().getDisplayMetrics().density;
        dragDistance = context.getResources().getDisplayMetrics().widthPixels / 3f;
        mode = MODE_NONE;
    }

    public void setTouchScrollEna(TouchScrollEna touchScrollEna) {
        this.touchScrollEna = touchScrollEna;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getRawX();
        float y = event.getRawY();
        long time = event.getEventTime();
        if (action == lastAction && time == lastEventTime && x == lastRawX && y == lastRawY) {
            return true;
        }
        lastAction = action;
        lastEventTime = time;
        lastRawX = x;
        lastRawY = y;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onDown(x, y, time);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode != MODE_NONE) {
                    addSample(x, y, time);
                    onMove(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode != MODE_NONE) {
                    addSample(x, y, time);
                    onUp(x, y, time);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mode != MODE_NONE) {
                    onCancelTouch();
                }
                break;
        }
        return true;
    }

    private void onDown(float x, float y, long time) {
        handler.removeCallbacks(longPress);
        mode = MODE_PRESS;
        downX = x;
        downY = y;
        sampleCount = 0;
        addSample(x, y, time);
        secondTap = lastClickTime >= 0 && time - lastClickTime <= doubleTapTimeout
                && Math.abs(x - lastClickX) <= doubleTapSlop && Math.abs(y - lastClickY) <= doubleTapSlop;
        handler.postDelayed(longPress, longPressTimeout);
    }

    private void onMove(float x, float y) {
        float dx = x - downX;
        float dy = y - downY;
        if (mode == MODE_PRESS) {
            if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                return;
            }
            handler.removeCallbacks(longPress);
            lastClickTime = -1;
            if (Math.abs(dx) >= Math.abs(dy)) {
                mode = MODE_HORIZONTAL;
                if (touchScrollEna != null) {
                    touchScrollEna.onScrollEna();
                }
            } else {
                mode = MODE_VERTICAL;
            }
        }
        if (mode == MODE_HORIZONTAL) {
            touchResult.onMoveHorizontal(dx);
        } else if (mode == MODE_VERTICAL) {
            touchResult.onMoveVertical(dy);
        }
    }

    private void onUp(float x, float y, long time) {
        handler.removeCallbacks(longPress);
        if (mode == MODE_PRESS) {
            // the release point itself may be the first one past slop
            onMove(x, y);
        }
        int endMode = mode;
        mode = MODE_NONE;
        if (endMode == MODE_PRESS) {
            if (secondTap) {
                lastClickTime = -1;
                touchResult.onDoubleClick();
            } else {
                lastClickTime = time;
                lastClickX = x;
                lastClickY = y;
                touchResult.onClick();
            }
        } else if (endMode == MODE_HORIZONTAL) {
            int swipe = swipeDirection(x - downX, velocity(sampleX, time));
            if (swipe > 0) {
                touchResult.onSwipeRight();
            } else if (swipe < 0) {
                touchResult.onSwipeLeft();
            } else {
                touchResult.onCancel();
            }
        } else if (endMode == MODE_VERTICAL) {
            int swipe = swipeDirection(y - downY, velocity(sampleY, time));
            if (swipe > 0) {
                touchResult.onSwipeBottom();
            } else if (swipe < 0) {
                touchResult.onSwipeUp();
            } else {
                touchResult.onCancel();
            }
        }
        touchResult.onTouchUp();
    }

    private void onCancelTouch() {
        handler.removeCallbacks(longPress);
        int endMode = mode;
        mode = MODE_NONE;
        lastClickTime = -1;
        if (endMode == MODE_HORIZONTAL || endMode == MODE_VERTICAL) {
            touchResult.onCancel();
        }
    }

    /**
     * 1 for a swipe towards positive offsets, -1 towards negative ones, 0 for none.
     */
    private int swipeDirection(float distance, float velocity) {
        boolean fling = Math.abs(velocity) >= swipeVelocity;
        if (fling && Math.abs(distance) >= 2 * touchSlop && Math.signum(velocity) == Math.signum(distance)) {
            return (int) Math.signum(distance);
        }
        if (Math.abs(distance) >= dragDistance && !(fling && Math.signum(velocity) != Math.signum(distance))) {
            return (int) Math.signum(distance);
        }
        return 0;
    }

    private void addSample(float x, float y, long time) {
        if (sampleCount == sampleTime.length) {
            System.arraycopy(sampleX, 1, sampleX, 0, sampleCount - 1);
            System.arraycopy(sampleY, 1, sampleY, 0, sampleCount - 1);
            System.arraycopy(sampleTime, 1, sampleTime, 0, sampleCount - 1);
            sampleCount--;
        }
        sampleX[sampleCount] = x;
        sampleY[sampleCount] = y;
        sampleTime[sampleCount] = time;
        sampleCount++;
    }

    /**
     * Speed in px per second between the oldest sample of the last VELOCITY_WINDOW ms and the last
     * sample, 0 when they share one time.
     */
    private float velocity(float[] samples, long time) {
        int last = sampleCount - 1;
        int first = last;
        while (first > 0 && time - sampleTime[first - 1] <= VELOCITY_WINDOW) {
            first--;
        }
        long dt = sampleTime[last] - sampleTime[first];
        if (dt <= 0) {
            return 0;
        }
        return (samples[last] - samples[first]) * 1000f / dt;
    }

    public interface TouchResult {
        void onSwipeRight();

        void onSwipeLeft();

        void onSwipeBottom();

        void onSwipeUp();

        void onMoveHorizontal(float x);

        void onMoveVertical(float y);

        void onCancel();

        void onDoubleClick();

        void onClick();

        void onLongClick();

        void onTouchUp();
    }

    public interface TouchScrollEna {
        void onScrollEna();
    }
}
