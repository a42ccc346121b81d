/*
 * Draws a horizontal progress track with round ends: a light grey background line across the full
 * width, with a teal line over it whose length is progress percent of the track. Both colours and
 * the progress value can be changed, and each change redraws the view.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class ViewProgress extends View {
    private final Paint paint;
    private int colorBg;
    private int colorProgress;
    private int progress;
    /**
     * Setting the colours redraws at once. Pass colour ints, not resource ids.
     */
    public void setColorView(int colorBg, int colorProgress) {
        this.colorBg = colorBg;
        this.colorProgress = colorProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public ViewProgress(Context context) {
        super(context);
        int w = OtherUtils.getWidthScreen(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke width is 1/80 of screen width, 13.5 px at 1080 px, and the round caps extend half
        // of it beyond each end point.
        paint.setStrokeWidth((float) w / 80);
        colorBg = Color.parseColor("#E0E0E0");
        colorProgress = Color.parseColor("#5FCFBB");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        paint.setColor(colorBg);
        // Both ends are inset by half the stroke so that the round caps stay inside the view
        // bounds.
        canvas.drawLine(paint.getStrokeWidth() / 2,  getHeight() / 2f, w - paint.getStrokeWidth() / 2, (float) getHeight() / 2, paint);

        paint.setColor(colorProgress);
        // End x is stroke / 2 + progress * (width - stroke) / 100. progress is not clamped, so values above 100
        // draw past the track.
        canvas.drawLine(paint.getStrokeWidth() / 2,  ((float) getHeight() / 2), paint.getStrokeWidth() / 2 + progress * (w - paint.getStrokeWidth()) / 100, (float) getHeight() / 2, paint);
    }
}
