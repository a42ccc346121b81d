/*
 * Draws a horizontal bar for one day in a daily list. A faint full-width track stands for the
 * overall range min..max. A gradient segment covers the day's own low to high, and for today only,
 * a white dot marks the current temperature. Positions are linear in temperature across the view
 * width.
 */
package com.bridatia.iconchanger.launcher.ui.weather.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.bridatia.iconchanger.launcher.ui.weather.item.ItemColorWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Daily;

import java.util.ArrayList;

public class ViewTempRange extends View {

    /**
     * Line thickness is one seventieth of screen width. It is also used to inset the line ends so
     * the round caps stay inside the view.
     */
    private float stroke;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LinearGradient gradient;
    private Daily daily;
    private float min, max;
    private int[] colors;
    private float temp;
    private boolean today;

    public ViewTempRange(Context context) {
        super(context);
        paint.setColor(0xffffffff);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.FILL);
        stroke = getResources().getDisplayMetrics().widthPixels / 70f;
        paint.setStrokeWidth(stroke);
    }

    public void setWeather(Daily daily, float min, float max, float temp, ArrayList<ItemColorWeather> arr) {
        this.daily = daily;
        this.min = min;
        this.max = max;
        // a temp of 1000 or more marks a day other than today
        today = temp < 1000;
        this.temp = temp;
        // An empty list leaves the previous colours, and the gradient itself is only created on
        // the first draw that has colours.
        if (arr.size() > 0) {
            colors = new int[arr.size()];
            for (int i = 0; i < arr.size(); i++) {
                colors[i] = Color.parseColor(arr.get(i).getColor());
            }
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient == null && colors != null)
            gradient = new LinearGradient(0, 0, getWidth(), 0, colors, null,
                    Shader.TileMode.REPEAT);

        paint.setShader(null);
        paint.setColor(0xff000000);
        paint.setAlpha(50);
        canvas.drawLine(stroke / 2f, getHeight() / 2, getWidth() - stroke / 2f, getHeight() / 2, paint);

        if (gradient != null) {
            paint.setAlpha(255);
            paint.setShader(gradient);
            float width = max - min;
            // Example: width 300, range 10 to 30, day low 15 and high 25 give x1 = 300·5/20 = 75
            // and x2 = 300 − 75 = 225.
            float x1 = getWidth() * Math.abs(daily.getTemp().getMin() - min) / width;
            if (x1 < 0) x1 = 0;
            float x2 = getWidth() - getWidth() * Math.abs(daily.getTemp().getMax() - max) / width;
            canvas.drawLine(
                    x1 + stroke / 2f,
                    getHeight() / 2,
                    x2 - stroke / 2f,
                    getHeight() / 2, paint);
        }
        if (today) {
            paint.setShader(null);
            paint.setColor(0xffffffff);
            paint.setAlpha(255);
            // Same mapping as the segment: a current temperature of 20 in that range lands at 150.
            float tempByScreen = (getWidth() * Math.abs(temp - min)) / (max - min);
            canvas.drawCircle(tempByScreen, getHeight() / 2, stroke / 2f + 2, paint);
        }
    }
}
