/*
 * Reads upcoming calendar instances through CalendarContract and paints the calendar tiles with
 * the drawing helpers of UtilsColorClock. The three public bitmap methods differ only in the size
 * they pass to draw: 4, 8 or 16. draw uses that size to pick the bitmap (1107x512 for 8, 512x512
 * otherwise) and one of two layouts, all in fixed pixel coordinates. drawMonth lays out the grid
 * from getMonthCells, and drawEvents lists the first events of the sorted list. One Paint runs
 * through every step, and each step sets its own colour and alignment before it draws.
 */
package com.bridatia.iconchanger.launcher.widget.W_calendar.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.provider.CalendarContract;
import android.text.format.DateFormat;

import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCalendar;
import com.bridatia.iconchanger.launcher.widget.W_calendar.item.ItemEvent;
import com.bridatia.iconchanger.launcher.widget.W_color_clock.utils.UtilsColorClock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendar tiles: 2x2 (weekday, date, next events), 4x2 (the same beside the month) and 4x4 (the
 * month above the next events). colorToday marks the weekday, the month name and today; colorOther
 * is the rest of the text. When no events are passed they are read here.
 */
public class UtilsCalendar {
    /**
     * 86,400,000 ms. Because DAY is a long, expressions such as 30 * DAY are computed in long
     * arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Event occurrences that have not ended, from now to 30 days ahead, by start time; empty
     * without the READ_CALENDAR permission or a calendar provider, never null.
     */
    public static ArrayList<ItemEvent> getAllCalendar(Context context) {
        ArrayList<ItemEvent> arr = new ArrayList<>();
        long now = System.currentTimeMillis();
        String[] projection = {CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END,
                CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.DISPLAY_COLOR};
        // The query window reaches one day back, so instances that began earlier are still
        // returned; the end test below decides which ones are kept. The try-with-resources closes
        // the cursor on every path.
        try (Cursor cursor = CalendarContract.Instances.query(context.getContentResolver(), projection, now - DAY, now + 30 * DAY)) {
            // A null cursor returns the empty list straight away; Java skips close for a null
            // resource.
            if (cursor == null) return arr;
            while (cursor.moveToNext()) {
                // The column indices follow the projection order: title, begin, end, all-day (1
                // when set) and display colour.
                ItemEvent event = new ItemEvent(cursor.getString(0), cursor.getLong(1), cursor.getLong(2),
                        cursor.getInt(3) == 1, cursor.getInt(4));
                long end = event.getEnd();
                // An all-day end is midnight UTC, and subtracting the local offset moves it to
                // local midnight of the same date. In UTC+7, 00:00Z minus 7 h is 17:00Z the day
                // before, which is 00:00 local. Only the test uses this value; the event keeps its
                // raw end.
                if (event.isAllDay()) end -= TimeZone.getDefault().getOffset(end);
                if (end >= now) arr.add(event);
            }
        } catch (Exception ignored) {
            // no permission or no provider: no events
        }
        // Sorting comes after filtering. Long.compare avoids the overflow that subtracting two
        // longs could cause.
        arr.sort((a, b) -> Long.compare(a.getBegin(), b.getBegin()));
        return arr;
    }

    /**
     * The 42 cells (6 weeks) of cal's month, starting on the locale's first day of the week: 0 for
     * a cell outside the month, else the day of the month.
     */
    public static int[] getMonthCells(Calendar cal) {
        // The clone keeps the caller's Calendar unchanged when the day is moved to the 1st.
        Calendar first = (Calendar) cal.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // This is the number of blank cells before day 1. If the week starts on Monday (2) and the
        // 1st is a Wednesday (4), (4 - 2 + 7) % 7 = 2.
        int offset = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        int[] cells = new int[42];
        // The largest index is 6 + 31 - 1 = 36, so it always fits in the 42 cells.
        for (int d = 1; d <= days; d++) cells[offset + d - 1] = d;
        return cells;
    }

    /**
     * Size 4 gives the square layout without the month; 8 and 16 are the next two methods.
     */
    public static Bitmap getBmCalendar1(Context context, ArrayList<ItemEvent> events, ItemWidgetCalendar item) {
        return draw(context, 4, events, item);
    }

    public static Bitmap getBmCalendar2(Context context, ArrayList<ItemEvent> events, ItemWidgetCalendar item) {
        return draw(context, 8, events, item);
    }

    public static Bitmap getBmCalendar3(Context context, ArrayList<ItemEvent> events, ItemWidgetCalendar item) {
        return draw(context, 16, events, item);
    }

    private static Bitmap draw(Context context, int size, ArrayList<ItemEvent> events, ItemWidgetCalendar item) {
        // With null events, every call queries the provider again.
        if (events == null) events = getAllCalendar(context);
        Bitmap bm = UtilsColorClock.makeBitmap(size);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        UtilsColorClock.drawBg(canvas, bm.getWidth(), bm.getHeight(), item.getImBg(), item.getColor1(), item.getColor2(), item.getColor3(), paint);
        Typeface tf = UtilsColorClock.getFont(context, item.getFont());
        Calendar today = Calendar.getInstance();
        // Size 16 puts the month in the top half (28..484 by 24..280) and up to 3 events below it
        // from y 300, 68 px apart.
        if (size == 16) {
            drawMonth(canvas, paint, new RectF(28, 24, 484, 280), today, tf, item);
            drawEvents(context, canvas, paint, 44, 468, 300, 68, 3, events, tf, item);
        } else {
            // Sizes 4 and 8, and any other size, use this branch: weekday and large date on the
            // left, then 2 events 80 px apart from y 300.
            paint.setColor(item.getColorToday());
            UtilsColorClock.text(canvas, paint, tf, new SimpleDateFormat("EEEE", Locale.getDefault()).format(today.getTime()).toUpperCase(),
                    44, 96, 44, 424);
            paint.setColor(item.getColorOther());
            UtilsColorClock.text(canvas, paint, tf, String.valueOf(today.get(Calendar.DAY_OF_MONTH)), 44, 250, 170, 424);
            drawEvents(context, canvas, paint, 44, 468, 300, 80, 2, events, tf, item);
            // Only the wide 1107 px bitmap has room for the month, drawn in x 540..1075 beside the
            // left 512 px block.
            if (size == 8) drawMonth(canvas, paint, new RectF(540, 36, 1075, 476), today, tf, item);
        }
        // The corners are cut with radius height / 10, so 51.2 px here.
        return UtilsColorClock.roundCorner(bm);
    }

    /**
     * Month name, weekday initials and the days of today's month in box, today on a disc of
     * colorToday.
     */
    private static void drawMonth(Canvas canvas, Paint paint, RectF box, Calendar today, Typeface tf, ItemWidgetCalendar item) {
        int[] cells = getMonthCells(today);
        // A nonzero cell 35 means the month reaches a sixth row, and a nonzero cell 28 a fifth. A
        // 28-day February that starts on the first weekday fills cells 0..27 and gets 4 rows.
        int rows = cells[35] != 0 ? 6 : cells[28] != 0 ? 5 : 4;
        float cw = box.width() / 7;
        float top = box.top + box.height() * 0.28f;
        float rh = (box.bottom - top) / rows;
        // For the size 16 box (456 x 256) with 5 rows: cw = 65.14, top = 95.68, rh = 36.86, and ts
        // = min(20.27, 32.57) = 20.27.
        float ts = Math.min(rh * 0.55f, cw * 0.5f);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(item.getColorToday());
        // "LLLL" is the standalone month name. It sits at 12% of the box height, above the weekday
        // row.
        UtilsColorClock.text(canvas, paint, tf, new SimpleDateFormat("LLLL", Locale.getDefault()).format(today.getTime()).toUpperCase(),
                box.left + cw * 0.2f, box.top + box.height() * 0.12f, ts * 1.05f, box.width());

        paint.setTextAlign(Paint.Align.CENTER);
        Calendar day = (Calendar) today.clone();
        SimpleDateFormat week = new SimpleDateFormat("EEE", Locale.getDefault());
        for (int i = 0; i < 7; i++) {
            // This maps column i to DAY_OF_WEEK 1..7, counted from the locale's first day. With
            // Monday (2) first, i = 0 gives 2 and i = 6 gives (1 + 6) % 7 + 1 = 1, Sunday.
            day.set(Calendar.DAY_OF_WEEK, (today.getFirstDayOfWeek() - 1 + i) % 7 + 1);
            paint.setColor(item.getColorOther());
            // setColor resets the alpha, so the dimming has to follow it on every pass.
            paint.setAlpha(150);
            UtilsColorClock.text(canvas, paint, tf, week.format(day.getTime()), box.left + cw * (i + 0.5f), top - rh * 0.3f, ts * 0.85f, cw);
        }
        for (int i = 0; i < rows * 7; i++) {
            if (cells[i] == 0) continue;
            float cx = box.left + cw * (i % 7 + 0.5f);
            // i / 7 is integer division and gives the row; i % 7 gives the column.
            float cy = top + rh * (i / 7 + 0.5f);
            paint.setColor(item.getColorOther());
            // Comparing only the day number works because the cells all come from today's month.
            if (cells[i] == today.get(Calendar.DAY_OF_MONTH)) {
                paint.setColor(item.getColorToday());
                canvas.drawCircle(cx, cy, Math.min(rh, cw) * 0.46f, paint);
                // The number on today's disc is always white, whatever colorOther is.
                paint.setColor(Color.WHITE);
            }
            paint.setTextSize(ts);
            // The size is set first so that ascent and descent are measured at ts. Shifting the
            // baseline by half their sum centres the digits on cy.
            UtilsColorClock.text(canvas, paint, tf, String.valueOf(cells[i]), cx, cy - (paint.descent() + paint.ascent()) / 2, ts, cw);
        }
        // This leaves the paint left-aligned for whatever draws with it next.
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Up to max events from y top, step px each: a bar in the event's colour, the title and the
     * start time (the date when it is not today).
     */
    private static void drawEvents(Context context, Canvas canvas, Paint paint, float left, float right, float top, float step, int max,
                                   ArrayList<ItemEvent> events, Typeface tf, ItemWidgetCalendar item) {
        paint.setTextAlign(Paint.Align.LEFT);
        Calendar now = Calendar.getInstance();
        // The time pattern follows the device's 12/24-hour setting.
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
        // An empty list draws nothing; at most max rows are drawn.
        for (int i = 0; i < Math.min(max, events.size()); i++) {
            ItemEvent e = events.get(i);
            float y = top + i * step;
            // A display colour of 0 falls back to colorToday, and the next line forces the bar
            // fully opaque.
            paint.setColor(e.getColor() == 0 ? item.getColorToday() : e.getColor());
            paint.setAlpha(255);
            // The bar is 8 px wide and 82% of a row tall. The title baseline is at 38% of the row
            // and the time baseline at its bottom.
            canvas.drawRoundRect(left, y, left + 8, y + step * 0.82f, 4, 4, paint);
            paint.setColor(item.getColorOther());
            UtilsColorClock.text(canvas, paint, tf, e.getTitle(), left + 24, y + step * 0.38f, step * 0.42f, right - left - 24);
            // all-day events start at midnight UTC of their date
            TimeZone tz = e.isAllDay() ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
            Calendar c = Calendar.getInstance(tz);
            c.setTimeInMillis(e.getBegin());
            // now is in the device's zone, while c uses UTC for all-day events, so the date stored
            // for an all-day event is compared with today's local date.
            boolean sameDay = c.get(Calendar.YEAR) == now.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
            // An all-day event shows its date, a timed event today shows only its time, and a
            // later timed event shows both date and time.
            SimpleDateFormat format = new SimpleDateFormat(e.isAllDay() ? "EEE d MMM" : sameDay ? pattern : "EEE d MMM, " + pattern, Locale.getDefault());
            format.setTimeZone(tz);
            // An all-day event today gets an empty second line.
            String when = e.isAllDay() && sameDay ? "" : format.format(c.getTime());
            // The time line is drawn fainter than the title.
            paint.setAlpha(160);
            UtilsColorClock.text(canvas, paint, tf, when, left + 24, y + step * 0.82f, step * 0.35f, right - left - 24);
        }
    }
}
