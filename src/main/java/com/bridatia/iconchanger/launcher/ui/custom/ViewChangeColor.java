/*
 * Draws a filled, anti-aliased circle with a soft grey shadow in the middle of the view, starting
 * in the label colour from MyShare; setColor changes the fill and redraws.
 */
package com.bridatia.iconchanger.launcher.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class ViewChangeColor extends View {

    private final Paint paint;

    public ViewChangeColor(Context context) {
        super(context);

        int wS = getResources().getDisplayMetrics().widthPixels;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(MyShare.getColorLabel(context));
        paint.setShadowLayer((float) wS * 1.4f / 100, 0, 0, Color.parseColor("#aaaaaa"));
        paint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is a 25th of the screen width whatever the view's size, e.g. 43.2px on a
        // 1080px screen.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, OtherUtils.getWidthScreen(getContext()) / 25f, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

}
