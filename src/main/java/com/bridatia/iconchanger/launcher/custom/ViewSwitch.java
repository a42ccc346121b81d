package com.bridatia.iconchanger.launcher.custom;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * On/off switch of the settings rows: a rounded track with a white knob, filled with the accent
 * colour when on. A tap flips it with an animation and reports the new state to StatusResult.
 * setStatus and setStatusWithAnim change the state without reporting it.
 */
public class ViewSwitch extends View {
    private static final int COLOR_ON = Color.parseColor("#5FCFBB");
    private static final int COLOR_OFF = Color.parseColor("#E0E0E0");
    private static final long DURATION = 200;

    private final Paint paint;
    private final ArgbEvaluator argbEvaluator;
    private boolean status;
    // 0 = off, 1 = on; drawn position of the knob
    private float progress;
    private ValueAnimator animator;
    private StatusResult statusResult;

    public ViewSwitch(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        argbEvaluator = new ArgbEvaluator();
        setOnClickListener(v -> {
            setStatusWithAnim(!status);
            if (statusResult != null) {
                statusResult.onResult(status);
            }
        });
    }

    public void setStatusResult(StatusResult statusResult) {
        this.statusResult = statusResult;
    }

    public void setStatus(boolean status) {
        cancelAnim();
        this.status = status;
        progress = status ? 1 : 0;
        invalidate();
    }

    public void setStatusWithAnim(boolean status) {
        cancelAnim();
        this.status = status;
        animator = ValueAnimator.ofFloat(progress, status ? 1 : 0);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void cancelAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float radius = h / 2f;
        paint.setColor((int) argbEvaluator.evaluate(progress, COLOR_OFF, COLOR_ON));
        canvas.drawRoundRect(0, 0, w, h, radius, radius, paint);

        // The knob sits inside the track with a margin of a tenth of the height.
        float margin = h / 10f;
        float knob = radius - margin;
        float cx = radius + (w - 2 * radius) * progress;
        paint.setColor(Color.parseColor("#26000000"));
        canvas.drawCircle(cx, radius + margin / 3f, knob, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knob, paint);
    }

    public interface StatusResult {
        void onResult(boolean status);
    }
}
