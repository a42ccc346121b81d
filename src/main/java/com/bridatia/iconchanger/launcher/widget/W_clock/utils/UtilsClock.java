package com.bridatia.iconchanger.launcher.widget.W_clock.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetClock;
import com.bridatia.iconchanger.launcher.widget.W_clock.item.ItemTimeShow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Clock faces for the Clock app icon and the clock widgets. A dial of a square area of side s is
 * centred in it with radius DIAL * s; bmSec draws its hand to the same scale, so a second-hand
 * layer laid over the same square lines up with the dial. Each dial shows the time of its own zone.
 */
public class UtilsClock {
    public static final float DIAL = 0.45f;
    private static final int COLOR_SEC = Color.parseColor("#ff9f0a");
    private static final int COLOR_BG = Color.parseColor("#1c1c1e");

    /**
     * The Clock app icon at local time: black rounded square, white dial, no second hand.
     */
    public static Bitmap bmBgClock(Context context, int size, float radius) {
        Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(0, 0, size, size, radius, radius, paint);
        drawDial(font(context), canvas, size / 2f, size / 2f, size * DIAL, Calendar.getInstance(), false, true, null);
        return bm;
    }

    /**
     * The one-city dial at the time of t's zone. showNumber draws the 12 numerals (else hour
     * ticks only), showName writes the city inside the dial, dayNight turns the face dark from
     * 18:00 to 6:00 in that zone, showSec adds a static second hand.
     */
    public static Bitmap bmBgClock(Context context, int size, float radius, boolean showNumber, boolean showName,
                                   boolean dayNight, ItemTimeShow t, boolean showSec) {
        Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(COLOR_BG);
        canvas.drawRoundRect(0, 0, size, size, radius, radius, paint);
        Calendar cal = getTime(t);
        drawDial(font(context), canvas, size / 2f, size / 2f, size * DIAL, cal, dayNight && isNight(cal), showNumber,
                showName ? t.shortname : null);
        if (showSec)
            drawSec(canvas, size / 2f, size / 2f, size * DIAL, cal.get(Calendar.SECOND), paint);
        return bm;
    }

    /**
     * A w x w transparent layer with the second hand at the current second, centred, for rotation
     * about the middle of the view.
     */
    public static Bitmap bmSec(int w) {
        Bitmap bm = Bitmap.createBitmap(Math.max(1, w), Math.max(1, w), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        drawSec(canvas, w / 2f, w / 2f, w * DIAL, Calendar.getInstance().get(Calendar.SECOND), new Paint(Paint.ANTI_ALIAS_FLAG));
        return bm;
    }

    /**
     * One turn a minute, forever; not started.
     */
    public static ObjectAnimator makeAnimSec(ImageView v) {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(v, PropertyValuesHolder.ofFloat(View.ROTATION, 0, 360));
        anim.setDuration(60000);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.RESTART);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }

    /**
     * Four dials in the quadrants (t1 top-left, t2 top-right, t3 bottom-left, t4 bottom-right),
     * each centred in a 0.45w square at a w/20 margin, as ViewClockWorld lays its second hands.
     */
    public static Bitmap bmBgWorldClockSqu(Context context, int w, ItemWidgetClock item) {
        Bitmap bm = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Typeface tf = font(context);
        ItemTimeShow[] arr = {item.getT1(), item.getT2(), item.getT3(), item.getT4()};
        float s = w * 0.45f;
        for (int k = 0; k < 4; k++) {
            float cx = w / 20f + s / 2 + (k % 2) * s;
            float cy = w / 20f + s / 2 + (k / 2) * s;
            Calendar cal = getTime(arr[k]);
            drawDial(tf, canvas, cx, cy, s * DIAL, cal, isNight(cal), false, arr[k].shortname);
        }
        return bm;
    }

    /**
     * Four dials in a row, each centred in a 0.236w square after a 0.028w margin, as
     * ViewClockWorldHor lays its second hands; the city and its day and offset from local time
     * are written below each dial.
     */
    public static Bitmap bmBgWorldClockHor(Context context, int w, int h, ItemWidgetClock item) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        Typeface tf = font(context);
        paint.setTypeface(tf);
        ItemTimeShow[] arr = {item.getT1(), item.getT2(), item.getT3(), item.getT4()};
        float s = w * 0.236f;
        float m = w * 0.028f;
        long now = System.currentTimeMillis();
        for (int k = 0; k < 4; k++) {
            float cx = m + s / 2 + k * s;
            Calendar cal = getTime(arr[k]);
            drawDial(tf, canvas, cx, m + s / 2, s * DIAL, cal, isNight(cal), true, null);

            paint.setColor(Color.WHITE);
            drawFit(canvas, paint, arr[k].shortname, cx, m + s + w * 0.06f, w * 0.042f, s * 0.92f);
            int diff = (cal.getTimeZone().getOffset(now) - TimeZone.getDefault().getOffset(now)) / 60000;
            SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.getDefault());
            format.setTimeZone(cal.getTimeZone());
            paint.setColor(Color.parseColor("#8e8e93"));
            drawFit(canvas, paint, format.format(cal.getTime()) + " " + offsetText(diff), cx, m + s + w * 0.11f, w * 0.034f, s * 0.92f);
        }
        return bm;
    }

    /**
     * The time now in t's zone; an unknown id gives GMT.
     */
    public static Calendar getTime(ItemTimeShow t) {
        return Calendar.getInstance(TimeZone.getTimeZone(t.name));
    }

    private static Typeface font(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.ttf");
    }

    private static boolean isNight(Calendar cal) {
        int h = cal.get(Calendar.HOUR_OF_DAY);
        return h < 6 || h >= 18;
    }

    /**
     * Minutes from local time as "+7H", "-4H", "+5:30H" or "+0H".
     */
    private static String offsetText(int minutes) {
        String sign = minutes < 0 ? "-" : "+";
        int a = Math.abs(minutes);
        return sign + (a / 60) + (a % 60 != 0 ? String.format(Locale.US, ":%02d", a % 60) : "") + "H";
    }

    /**
     * Draws text centred at x on baseline y, shrunk until it fits maxWidth.
     */
    private static void drawFit(Canvas canvas, Paint paint, String text, float x, float y, float textSize, float maxWidth) {
        if (text == null) return;
        paint.setTextSize(textSize);
        float tw = paint.measureText(text);
        if (tw > maxWidth) paint.setTextSize(textSize * maxWidth / tw);
        canvas.drawText(text, x, y, paint);
    }

    /**
     * A dial of radius r at (cx, cy) with hour and minute hands at cal's time: light face by day,
     * dark by night, numerals or hour ticks, minute ticks, and an optional label above the centre.
     */
    private static void drawDial(Typeface tf, Canvas canvas, float cx, float cy, float r, Calendar cal,
                                 boolean night, boolean showNumber, String label) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int colorFace = night ? Color.BLACK : Color.WHITE;
        int colorMark = night ? Color.WHITE : Color.BLACK;
        paint.setColor(colorFace);
        canvas.drawCircle(cx, cy, r, paint);

        paint.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 0; i < 60; i++) {
            boolean hour = i % 5 == 0;
            if (showNumber && hour) continue;
            paint.setColor(hour ? colorMark : Color.parseColor("#8e8e93"));
            paint.setStrokeWidth(hour ? r * 0.035f : r * 0.015f);
            drawRay(canvas, cx, cy, i * 6, hour ? r * 0.8f : r * 0.88f, r * 0.94f, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(tf);
        if (showNumber) {
            paint.setColor(colorMark);
            paint.setTextSize(r * 0.24f);
            for (int i = 1; i <= 12; i++) {
                double a = Math.toRadians(i * 30);
                float x = cx + (float) Math.sin(a) * r * 0.72f;
                float y = cy - (float) Math.cos(a) * r * 0.72f - (paint.descent() + paint.ascent()) / 2;
                canvas.drawText(String.valueOf(i), x, y, paint);
            }
        }
        if (label != null) {
            paint.setColor(Color.parseColor("#8e8e93"));
            drawFit(canvas, paint, label, cx, cy - r * 0.3f, r * 0.17f, r * 1.1f);
        }

        float min = cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND) / 60f;
        float hour = cal.get(Calendar.HOUR) + min / 60f;
        paint.setColor(colorMark);
        paint.setStrokeWidth(r * 0.07f);
        drawRay(canvas, cx, cy, hour * 30, 0, r * 0.5f, paint);
        paint.setStrokeWidth(r * 0.05f);
        drawRay(canvas, cx, cy, min * 6, 0, r * 0.78f, paint);
        canvas.drawCircle(cx, cy, r * 0.06f, paint);
    }

    /**
     * The orange second hand of a dial of radius r, with a short tail and a centre dot.
     */
    private static void drawSec(Canvas canvas, float cx, float cy, float r, int second, Paint paint) {
        paint.setColor(COLOR_SEC);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(Math.max(1f, r * 0.025f));
        drawRay(canvas, cx, cy, second * 6, -r * 0.15f, r * 0.88f, paint);
        canvas.drawCircle(cx, cy, r * 0.04f, paint);
    }

    /**
     * A line along the angle (degrees clockwise from 12) from distance r1 to r2 of the centre.
     */
    private static void drawRay(Canvas canvas, float cx, float cy, float angle, float r1, float r2, Paint paint) {
        double a = Math.toRadians(angle);
        float sin = (float) Math.sin(a);
        float cos = (float) Math.cos(a);
        canvas.drawLine(cx + sin * r1, cy - cos * r1, cx + sin * r2, cy - cos * r2, paint);
    }
}
