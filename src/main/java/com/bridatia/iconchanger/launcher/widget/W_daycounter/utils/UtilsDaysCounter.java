package com.bridatia.iconchanger.launcher.widget.W_daycounter.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetDayCounter;
import com.bridatia.iconchanger.launcher.widget.W_color_clock.utils.UtilsColorClock;
import com.bridatia.iconchanger.launcher.widget.W_countdown.utils.UtilsCountdown;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day counter tiles (12 styles): the days since the item's date, its title and icon; styles 1 and
 * 5 show both avatars, styles 6 and 8 the first. Drawn with the countdown's layout routine.
 */
public class UtilsDaysCounter {

    public static Bitmap getBmDayCounter(Context context, int size, ItemWidgetDayCounter item) {
        return getBmDayCounter(context, size, item.getStyle(), item);
    }

    public static Bitmap getBmDayCounter(Context context, int size, int style, ItemWidgetDayCounter item) {
        Bitmap bm = UtilsColorClock.makeBitmap(size);
        Canvas canvas = new Canvas(bm);
        UtilsColorClock.drawBg(canvas, bm.getWidth(), bm.getHeight(), item.getImBg(), item.getColor1(), item.getColor2(), item.getColor3(),
                new Paint(Paint.ANTI_ALIAS_FLAG));
        long days = getDaysSince(item.getTime(), System.currentTimeMillis());
        String[] avatars = null;
        if (style == 1 || style == 5) avatars = new String[]{item.getAva1(), item.getAva2()};
        else if (style == 6 || style == 8) avatars = new String[]{item.getAva1()};
        Typeface tf = UtilsColorClock.getFont(context, item.getFont());
        UtilsCountdown.drawCounter(canvas, bm.getWidth(), style, tf, tf, item.getColorText(), String.valueOf(days),
                days == 1 ? "day" : "days", item.getContent(),
                new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(item.getTime()), item.getArrIcon(), avatars);
        return UtilsColorClock.roundCorner(bm);
    }

    /**
     * Calendar days from the day of time to the day of now, in the local zone; 0 for a future
     * date.
     */
    public static long getDaysSince(long time, long now) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(time);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(now);
        for (Calendar c : new Calendar[]{start, end}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding absorbs the hour gained or lost across a daylight-saving change.
        return Math.max(0, Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0));
    }
}
