package com.bridatia.iconchanger.launcher.widget.W_countdown.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetCountdown;
import com.bridatia.iconchanger.launcher.widget.W_color_clock.utils.UtilsColorClock;
import com.bridatia.iconchanger.launcher.widget.icon.item.ItemPaths;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Countdown tiles (12 styles): days, hours and minutes left until the item's time, its title, icon
 * and, for styles 2 and 5, the avatar. The layout routine is shared with the day counter.
 */
public class UtilsCountdown {
    private static final long MINUTE = 60000L;
    private static final long DAY = 24 * 60 * MINUTE;

    public static Bitmap getBmCountdown(Context context, int size, ItemWidgetCountdown item) {
        return getBmCountdown(context, size, item.getStyle(), item);
    }

    public static Bitmap getBmCountdown(Context context, int size, int style, ItemWidgetCountdown item) {
        Bitmap bm = UtilsColorClock.makeBitmap(size);
        Canvas canvas = new Canvas(bm);
        UtilsColorClock.drawBg(canvas, bm.getWidth(), bm.getHeight(), item.getImBg(), item.getColor1(), item.getColor2(), item.getColor3(),
                new Paint(Paint.ANTI_ALIAS_FLAG));
        long[] left = getTimeLeft(item.getTime(), System.currentTimeMillis());
        String sub = left[1] + "h " + left[2] + "m  ·  " + new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(item.getTime());
        drawCounter(canvas, bm.getWidth(), style, UtilsColorClock.getFont(context, item.getFont()), UtilsColorClock.getFont(context, item.getFont1()),
                item.getColorText(), String.valueOf(left[0]), left[0] == 1 ? "day left" : "days left", item.getContent(), sub,
                item.getArrIcon(), style == 2 || style == 5 ? new String[]{item.getAva1()} : null);
        return UtilsColorClock.roundCorner(bm);
    }

    /**
     * Whole days, hours and minutes from now until time; all 0 once time has passed.
     */
    public static long[] getTimeLeft(long time, long now) {
        long ms = Math.max(0, time - now);
        return new long[]{ms / DAY, ms % DAY / (60 * MINUTE), ms % (60 * MINUTE) / MINUTE};
    }

    /**
     * text on one line, centred in box, in fonts/fontFileName at textSize or smaller so that it
     * fits the box width, in the paint's colour.
     */
    public static void drawRectText(Context context, Canvas canvas, Paint paint, String text, String fontFileName, float textSize, Rect box) {
        if (text == null) return;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(UtilsColorClock.getFont(context, fontFileName));
        paint.setTextSize(textSize);
        float tw = paint.measureText(text);
        if (tw > box.width() && tw > 0) paint.setTextSize(textSize * box.width() / tw);
        canvas.drawText(text, box.exactCenterX(), box.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
    }

    /**
     * The counter layout shared with the day counter, on a 512 px high tile of width w. style % 3
     * picks the alignment (centre, left, right); styles 3 to 5 and 9 to 11 put the title above
     * the number; styles 6 to 8 set the text on a tinted panel. The header holds the avatars when
     * given, else the icon (small in a corner for styles 0 to 2). A wide tile puts the header on
     * the left.
     */
    public static void drawCounter(Canvas canvas, int w, int style, Typeface tfNum, Typeface tfText, int color, String number,
                                   String unit, String title, String sub, ArrayList<ItemPaths> icon, String[] avatars) {
        int h = UtilsColorClock.H;
        float pad = 44;
        boolean wide = w > h;
        boolean hasAva = avatars != null && avatars.length > 0;
        boolean bigIcon = !hasAva && icon != null && !icon.isEmpty() && style >= 3;
        boolean header = hasAva || bigIcon;
        RectF head = wide ? new RectF(pad, pad, h - pad, h - pad) : new RectF(pad, pad, w - pad, 190);
        RectF block = !header ? new RectF(pad, pad, w - pad, h - pad)
                : wide ? new RectF(h - pad / 2, pad, w - pad, h - pad) : new RectF(pad, 200, w - pad, h - pad);

        if (hasAva) {
            float r = Math.min(head.height() / 2, head.width() / (avatars.length > 1 ? 3.5f : 2f));
            for (int i = 0; i < avatars.length; i++) {
                float dx = avatars.length > 1 ? (i == 0 ? -r * 0.75f : r * 0.75f) : 0;
                UtilsColorClock.drawAvatar(canvas, avatars[i], head.centerX() + dx, head.centerY(), r, color);
            }
        } else if (bigIcon) {
            UtilsColorClock.drawIcon(canvas, icon, head, color);
        } else if (icon != null) {
            float x = style % 3 == 1 ? w - pad - 80 : pad;
            UtilsColorClock.drawIcon(canvas, icon, new RectF(x, pad, x + 80, pad + 80), color);
            block.top += 70;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        if (style >= 6 && style <= 8) {
            paint.setAlpha(55);
            canvas.drawRoundRect(block, 40, 40, paint);
            paint.setAlpha(255);
            block.inset(24, 16);
        }
        float x;
        if (style % 3 == 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            x = block.centerX();
        } else if (style % 3 == 1) {
            paint.setTextAlign(Paint.Align.LEFT);
            x = block.left;
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            x = block.right;
        }
        boolean titleFirst = style % 6 >= 3;
        String[] lines = titleFirst ? new String[]{title, number, unit, sub} : new String[]{number, unit, title, sub};
        float[] rel = titleFirst ? new float[]{1f, 3f, 0.9f, 0.75f} : new float[]{3f, 0.9f, 1f, 0.75f};
        Typeface[] fonts = titleFirst ? new Typeface[]{tfText, tfNum, tfText, tfText} : new Typeface[]{tfNum, tfText, tfText, tfText};
        float sum = 0;
        for (float r : rel) sum += r * 1.18f;
        float unitSize = Math.min(block.height() / sum, 78);
        float y = block.top + (block.height() - sum * unitSize) / 2;
        for (int i = 0; i < lines.length; i++) {
            float size = rel[i] * unitSize;
            y += size * 1.18f;
            UtilsColorClock.text(canvas, paint, fonts[i], lines[i], x, y - size * 0.22f, size, block.width());
        }
    }
}
