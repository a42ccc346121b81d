/*
 * Renders analog clock widget faces into fresh 512x512 bitmaps. getBmClock picks a row of STYLE by
 * the clamped style index, paints the background through UtilsColorClock.drawBg, then the ring,
 * ticks, numerals, the hour and minute hands at the current local time and a centre hub, and
 * optionally masks the result to a disc. bmSec draws only the second hand at the current second on
 * a transparent tile of the same size, so it can be laid over the face. sin, cos and ray turn
 * clock angles, measured clockwise from twelve, into canvas coordinates.
 */
package com.bridatia.iconchanger.launcher.widget.W_analog_clock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetAnalog;
import com.bridatia.iconchanger.launcher.widget.W_color_clock.utils.UtilsColorClock;

import java.util.Calendar;

/**
 * Analog faces (15 styles) on a 512x512 tile, centred, without the second hand, which is a
 * separate layer of the same size. Styles differ in ticks, numerals and an accent ring; styles 13
 * and 14 have no background. circle cuts the tile to a disc.
 */
public class AnalogClockUtils {
    private static final int S = 512;
    /**
     * Base radius of 230.4 px; ticks, numerals and hands sit at fractions of it, leaving about 5%
     * of the tile as margin on each side of the centre.
     */
    private static final float R = S * 0.45f;
    private static final String[] ROMAN = {"XII", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI"};
    /**
     * Per style: ticks (0 none, 1 hour ticks, 2 hour and minute ticks, 3 hour dots), numerals
     * (0 none, 1 all 12, 2 quarters only, 3 roman, 4 roman quarters), accent ring (0/1).
     */
    private static final int[][] STYLE = {
            {2, 1, 0}, {1, 0, 0}, {0, 1, 0}, {3, 0, 1}, {2, 2, 0},
            {1, 2, 1}, {2, 1, 1}, {2, 3, 0}, {0, 3, 0}, {2, 4, 1},
            {1, 4, 0}, {3, 2, 0}, {2, 0, 1}, {0, 1, 0}, {3, 2, 1}};

    public static Bitmap getBmClock(Context context, ItemWidgetAnalog item) {
        return getBmClock(context, item.getStyle(), item);
    }

    public static Bitmap getBmClock(Context context, int style, ItemWidgetAnalog item) {
        // Out-of-range styles are clamped, so 20 uses row 14 and -1 uses row 0, while the
        // background test below still checks the raw style value.
        int[] st = STYLE[Math.max(0, Math.min(STYLE.length - 1, style))];
        Bitmap bm = Bitmap.createBitmap(S, S, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float c = S / 2f;
        if (style != 13 && style != 14)
            UtilsColorClock.drawBg(canvas, S, S, item.getImBg(), item.getColor1(), item.getColor2(), item.getColor3(), paint);

        paint.setStrokeCap(Paint.Cap.ROUND);
        if (st[2] == 1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(item.getColorOther());
            paint.setStrokeWidth(10);
            canvas.drawCircle(c, c, R, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(item.getColorText());
        for (int i = 0; i < 60; i++) {
            boolean hour = i % 5 == 0;
            // Style rows with tick mode 0 skip every position; minute positions are drawn only in
            // tick mode 2.
            if (st[0] == 0 || (!hour && st[0] != 2)) continue;
            // Hour positions that carry a numeral get no tick: all twelve for numeral modes 1 and
            // 3, only 0, 15, 30 and 45 for modes 2 and 4.
            if (hour && st[1] != 0 && (st[1] % 2 == 1 || i % 15 == 0)) continue;
            if (st[0] == 3) {
                // Dots sit at 0.88 R, so for i = 15 (90 degrees) the dot centre is about (458.8,
                // 256).
                canvas.drawCircle(c + sin(i * 6) * R * 0.88f, c - cos(i * 6) * R * 0.88f, 9, paint);
            } else {
                paint.setStrokeWidth(hour ? 9 : 3);
                ray(canvas, c, i * 6, hour ? R * 0.76f : R * 0.86f, R * 0.92f, paint);
            }
        }
        if (st[1] != 0) {
            paint.setTypeface(UtilsColorClock.getFont(context, item.getFont()));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(st[1] >= 3 ? 44 : 56);
            for (int i = 0; i < 12; i++) {
                if (st[1] % 2 == 0 && i % 3 != 0) continue;
                String s = st[1] >= 3 ? ROMAN[i] : String.valueOf(i == 0 ? 12 : i);
                // Subtracting half of descent plus ascent shifts the baseline so each label is
                // centred vertically on its point at 0.7 R.
                float y = c - cos(i * 30) * R * 0.7f - (paint.descent() + paint.ascent()) / 2;
                canvas.drawText(s, c + sin(i * 30) * R * 0.7f, y, paint);
            }
        }

        Calendar cal = Calendar.getInstance();
        float min = cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND) / 60f;
        // HOUR runs 0 to 11 and includes the minute fraction, so at 3:30 hour is 3.5 and the hand
        // points at 105 degrees.
        float hour = cal.get(Calendar.HOUR) + min / 60f;
        paint.setStrokeWidth(16);
        // The negative start radius extends each hand slightly past the centre as a short tail.
        ray(canvas, c, hour * 30, -R * 0.08f, R * 0.5f, paint);
        paint.setStrokeWidth(11);
        ray(canvas, c, min * 6, -R * 0.08f, R * 0.76f, paint);
        paint.setColor(item.getColorOther());
        // The hub is drawn after both hands, in the accent colour, so it covers the point where
        // they meet.
        canvas.drawCircle(c, c, 16, paint);

        if (item.isCircle()) {
            Bitmap mask = Bitmap.createBitmap(S, S, Bitmap.Config.ARGB_8888);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            new Canvas(mask).drawCircle(c, c, c, p);
            // DST_IN keeps the face only where the mask disc is opaque, leaving the corners
            // transparent.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, 0, 0, p);
            mask.recycle();
        }
        return bm;
    }

    /**
     * The second hand in color at the current second, for the rotating layer.
     */
    public static Bitmap bmSec(int color) {
        Bitmap bm = Bitmap.createBitmap(S, S, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(5);
        // Second 15 gives 90 degrees, pointing right; the hand runs from 0.15 R behind the centre
        // to 0.86 R in front of it.
        ray(canvas, S / 2f, Calendar.getInstance().get(Calendar.SECOND) * 6, -R * 0.15f, R * 0.86f, paint);
        canvas.drawCircle(S / 2f, S / 2f, 10, paint);
        return bm;
    }

    /**
     * The same hand for a layer that does not turn, such as the editor preview.
     */
    public static Bitmap bmSecWithoutAnim(int color) {
        // Returns the same drawing as bmSec.
        return bmSec(color);
    }

    private static float sin(float deg) {
        return (float) Math.sin(Math.toRadians(deg));
    }

    private static float cos(float deg) {
        return (float) Math.cos(Math.toRadians(deg));
    }

    /**
     * Draws a line at the given angle clockwise from twelve between radii r1 and r2; y uses minus
     * cos because canvas y grows downwards.
     */
    private static void ray(Canvas canvas, float c, float angle, float r1, float r2, Paint paint) {
        canvas.drawLine(c + sin(angle) * r1, c - cos(angle) * r1, c + sin(angle) * r2, c - cos(angle) * r2, paint);
    }
}
