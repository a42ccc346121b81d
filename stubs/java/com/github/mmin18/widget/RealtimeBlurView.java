/*
 * Unlike the real RealtimeBlurView, which blurs the views behind it under its overlay colour, this
 * stub blurs nothing and only paints the overlay colour over its bounds.
 */
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the realtime blur view: no blur here, it only draws its overlay colour. With
 * setGradient the overlay fades out toward the top and/or bottom edge.
 */
public class RealtimeBlurView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int overlayColor = 0x66FFFFFF;
    private boolean fadeTop;
    private boolean fadeBottom;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradient(boolean fadeTop, boolean fadeBottom) {
        this.fadeTop = fadeTop;
        this.fadeBottom = fadeBottom;
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Color.alpha(overlayColor) == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (fadeTop || fadeBottom) {
            int clear = overlayColor & 0x00FFFFFF;
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(),
                    new int[]{fadeTop ? clear : overlayColor, overlayColor, fadeBottom ? clear : overlayColor},
                    null, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
            paint.setColor(overlayColor);
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
