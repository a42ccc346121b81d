/*
 * Paints the digital clock tiles and supplies the shared helpers the calendar tiles also use.
 * getBmClock takes a bitmap from makeBitmap, paints the background with drawBg, and resolves the
 * time zone from the stored city. It then draws one of the styles in fixed pixel coordinates on a
 * 512 px tall canvas and finishes with roundCorner. Each style places its text relative to w, so
 * it works on both the 512 and the 1107 px widths. The helpers hold no state, but text() changes
 * the typeface and size of the Paint it is given, so callers set colour and alignment before each
 * call.
 */
package com.bridatia.iconchanger.launcher.widget.W_color_clock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.format.DateFormat;

import androidx.core.graphics.PathParser;

import com.bridatia.iconchanger.launcher.item.ItemColorDefault;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetColorClock;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_clock.utils.UtilsClock;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Hourly;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Weather;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.UtilsWeather;
import com.bridatia.iconchanger.launcher.widget.icon.item.ItemPaths;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Digital clock tiles, 8 styles, plus the drawing helpers the other bitmap widgets share: tile
 * size, background, rounded corners, fonts, fitted text, icon glyphs and round avatars. Size 8 is
 * a 1107x512 tile, any other size a 512x512 square.
 */
public class UtilsColorClock {
    /**
     * The height of every tile, and the width of the square ones.
     */
    public static final int H = 512;
    public static final int W_WIDE = 1107;

    /**
     * Background presets of the widget editors: clear and tinted glass first, then gradients.
     */
    public static List<ItemColorDefault> getArrBg() {
        ArrayList<ItemColorDefault> arr = new ArrayList<>();
        // The first three presets are single colours; the twelve rows below each give a
        // three-colour gradient, for 15 entries in all.
        arr.add(new ItemColorDefault(Color.TRANSPARENT));
        arr.add(new ItemColorDefault(Color.parseColor("#66000000")));
        arr.add(new ItemColorDefault(Color.parseColor("#66ffffff")));
        String[][] g = {
                {"#574bcd", "#2999ad", "#41e975"}, {"#d99ec9", "#ffffff", "#f6f0c4"},
                {"#eef3d2", "#ffffff", "#fc8884"}, {"#ff9a8b", "#ff6a88", "#ff99ac"},
                {"#4facfe", "#00c6fb", "#00f2fe"}, {"#43e97b", "#38d9a9", "#38f9d7"},
                {"#fa709a", "#fcb69f", "#fee140"}, {"#30cfd0", "#5b6cd3", "#330867"},
                {"#a18cd1", "#c5a3e0", "#fbc2eb"}, {"#f6d365", "#f8b373", "#fda085"},
                {"#1c1c1e", "#2c2c2e", "#3a3a3c"}, {"#0f2027", "#203a43", "#2c5364"}};
        // Each row's colours go in the order c[0], c[1], c[2].
        for (String[] c : g)
            arr.add(new ItemColorDefault(Color.parseColor(c[0]), Color.parseColor(c[1]), Color.parseColor(c[2])));
        return arr;
    }

    /**
     * Draws in the style stored on the item.
     */
    public static Bitmap getBmClock(Context context, int size, ItemWidgetColorClock item) {
        return getBmClock(context, size, item.getStyle(), item);
    }

    /**
     * The time in the zone of item's itemTimeShow (local when null) in font, other text in font1.
     * Style 7 adds the stored weather.
     */
    public static Bitmap getBmClock(Context context, int size, int style, ItemWidgetColorClock item) {
        Bitmap bm = makeBitmap(size);
        int w = bm.getWidth();
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawBg(canvas, w, H, item.getImBg(), item.getColor1(), item.getColor2(), item.getColor3(), paint);

        // A stored city gives that city's zone; otherwise the device's zone is used. Only the zone
        // and, for style 3, the minute are taken from cal.
        Calendar cal = item.getItemTimeShow() == null ? Calendar.getInstance() : UtilsClock.getTime(item.getItemTimeShow());
        TimeZone tz = cal.getTimeZone();
        boolean is24 = DateFormat.is24HourFormat(context);
        // format() reads the clock in tz on every call. "HH" pads with a zero and "h" does not, so
        // 9:05 shows as "09:05" in 24-hour mode and "9:05" in 12-hour mode.
        String hour = format(is24 ? "HH" : "h", tz);
        String minute = format("mm", tz);
        String time = hour + ":" + minute;
        Typeface tf = getFont(context, item.getFont());
        Typeface tf1 = getFont(context, item.getFont1());
        paint.setColor(item.getColorText());
        float pad = 48;
        // The usable text width is 416 px on a square tile and 1011 px on a wide one.
        float max = w - 2 * pad;
        // Styles 0 to 6 are listed; 7 and every other value fall to default, which adds the
        // weather.
        switch (style) {
            case 0:
                paint.setTextAlign(Paint.Align.CENTER);
                text(canvas, paint, tf, time, w / 2f, 300, 190, max);
                text(canvas, paint, tf1, format("EEE, d MMM", tz), w / 2f, 400, 50, max);
                break;
            case 1:
                text(canvas, paint, tf1, format("EEEE", tz), pad, 100, 50, max);
                text(canvas, paint, tf, hour, pad, 290, 180, max);
                text(canvas, paint, tf, minute, pad, 460, 180, max);
                break;
            case 2:
                text(canvas, paint, tf1, format("EEEE", tz), pad, 100, 52, max);
                text(canvas, paint, tf1, format("d MMMM", tz), pad, 160, 44, max);
                paint.setTextAlign(Paint.Align.RIGHT);
                // Right-aligned at w - pad, the time ends at the tile's right margin. The AM/PM
                // marker sits higher, and only in 12-hour mode.
                text(canvas, paint, tf, time, w - pad, 450, 170, max);
                if (!is24) text(canvas, paint, tf1, format("a", tz), w - pad, 260, 44, max);
                break;
            case 3:
                // ring filling with the minutes of the hour, the time inside
                float cx = w > H ? H / 2f : w / 2f;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(26);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // The full circle is drawn faint as the track; the next line restores full opacity
                // for the filled arc.
                paint.setAlpha(70);
                canvas.drawCircle(cx, H / 2f, 200, paint);
                paint.setAlpha(255);
                // The sweep is 6 degrees per minute, starting from 12 o'clock at -90: minute 15
                // gives 90 degrees. The minimum of 1 keeps a dot visible at minute 0. The oval
                // 56..456 matches the radius-200 circle centred at y 256.
                canvas.drawArc(cx - 200, 56, cx + 200, 456, -90, Math.max(1, cal.get(Calendar.MINUTE) * 6), false, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                text(canvas, paint, tf, time, cx, 290, 110, 300);
                // On the wide tile the ring stays in the left 512 px and the date goes to its
                // right, starting at x = H.
                if (w > H) {
                    paint.setTextAlign(Paint.Align.LEFT);
                    text(canvas, paint, tf1, format("EEEE", tz), H, 230, 70, w - H - pad);
                    text(canvas, paint, tf1, format("d MMMM", tz), H, 320, 56, w - H - pad);
                } else
                    text(canvas, paint, tf1, format("EEE d", tz), cx, 350, 40, 260);
                break;
            case 4:
                // two tiles, hours and minutes
                float tw = Math.min((w - 3 * pad) / 2f, 260);
                // This centres the pair of boxes: on a square tile left = (512 - 368 - 48) / 2 =
                // 48.
                float left = (w - 2 * tw - pad) / 2f;
                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < 2; i++) {
                    float l = left + i * (tw + pad);
                    // The box uses the text colour at low alpha, so it stays in the same hue as
                    // the digits.
                    paint.setAlpha(60);
                    canvas.drawRoundRect(l, 70, l + tw, 370, 36, 36, paint);
                    paint.setAlpha(255);
                    text(canvas, paint, tf, i == 0 ? hour : minute, l + tw / 2, 275, 130, tw - 20);
                }
                text(canvas, paint, tf1, format("EEE, d MMM", tz), w / 2f, 450, 48, max);
                break;
            case 5:
                text(canvas, paint, tf, format("d", tz), pad, 260, 220, max);
                text(canvas, paint, tf1, format("MMMM", tz), pad, 340, 54, max);
                text(canvas, paint, tf1, format("EEEE", tz) + "  " + time, pad, 440, 54, max);
                break;
            case 6:
                // With no stored city, the short display name of the zone stands in for a city
                // name.
                String city = item.getItemTimeShow() == null ? tz.getDisplayName(false, TimeZone.SHORT) : item.getItemTimeShow().shortname;
                paint.setTextAlign(Paint.Align.CENTER);
                text(canvas, paint, tf1, city, w / 2f, 120, 60, max);
                text(canvas, paint, tf, time, w / 2f, 330, 180, max);
                text(canvas, paint, tf1, format("EEE, d MMM", tz), w / 2f, 430, 46, max);
                break;
            default:
                text(canvas, paint, tf, time, pad, 200, 150, max);
                drawWeather(context, canvas, paint, tf1, pad, max, tz);
                break;
        }
        return roundCorner(bm);
    }

    /**
     * The stored weather under the time: icon, temperature and condition, then today's high and
     * low; the date when no weather is stored.
     */
    private static void drawWeather(Context context, Canvas canvas, Paint paint, Typeface tf1, float pad, float max, TimeZone tz) {
        ItemWeather weather = MyShare.getDataWeather(context);
        // Any missing part of the stored weather falls back to a single date line.
        if (weather == null || weather.getCurrent() == null || weather.getCurrent().getWeather() == null
                || weather.getCurrent().getWeather().isEmpty()) {
            text(canvas, paint, tf1, format("EEEE, d MMMM", tz), pad, 300, 50, max);
            return;
        }
        Weather now = weather.getCurrent().getWeather().get(0);
        float temp = weather.getCurrent().getTemp();
        // Seconds, to compare with the hourly dt values.
        long time = System.currentTimeMillis() / 1000L;
        if (weather.getHourly() != null) {
            // The first hourly entry at or after now, with a condition, replaces the current
            // reading. If there is none, the current reading stays.
            for (Hourly hourly : weather.getHourly()) {
                if (hourly.getDt() >= time && hourly.getWeather() != null && !hourly.getWeather().isEmpty()) {
                    now = hourly.getWeather().get(0);
                    temp = hourly.getTemp();
                    break;
                }
            }
        }
        Bitmap icon = OtherUtils.getBitmapFromAsset(context, UtilsWeather.getPathIconWeather(now));
        // The icon fills 90 x 90 px at y 250..340 and is skipped when the asset does not load.
        if (icon != null) canvas.drawBitmap(icon, null, new RectF(pad, 250, pad + 90, 340), null);
        text(canvas, paint, tf1, UtilsWeather.getTemp(context, temp) + " " + now.getMain(), pad + 110, 320, 64, max - 110);
        // High and low come from the first daily entry and are skipped when it has no
        // temperatures.
        if (weather.getDaily() != null && !weather.getDaily().isEmpty() && weather.getDaily().get(0).getTemp() != null) {
            String hl = "H:" + UtilsWeather.getTemp(context, weather.getDaily().get(0).getTemp().getMax())
                    + " L:" + UtilsWeather.getTemp(context, weather.getDaily().get(0).getTemp().getMin());
            text(canvas, paint, tf1, hl, pad, 430, 50, max);
        }
    }

    private static String format(String pattern, TimeZone tz) {
        // A new formatter on each call, set to tz and given the current time.
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
        f.setTimeZone(tz);
        return f.format(System.currentTimeMillis());
    }

    //---------------- shared drawing helpers ----------------//

    /**
     * 1107x512 for size 8, else 512x512.
     */
    public static Bitmap makeBitmap(int size) {
        // The width follows the size and the height is always H.
        return Bitmap.createBitmap(size == 8 ? W_WIDE : H, H, Bitmap.Config.ARGB_8888);
    }

    /**
     * The picture at imBg, centre-cropped, or else the colour gradient.
     */
    public static void drawBg(Canvas canvas, int w, int h, String imBg, int c1, int c2, int c3, Paint paint) {
        Bitmap bg = null;
        // A missing path or an undecodable file leaves bg null, and the gradient is drawn instead.
        if (imBg != null && !imBg.isEmpty()) bg = BitmapFactory.decodeFile(imBg);
        if (bg != null) {
            // The larger ratio makes the picture cover the whole area. Example: a 1000x1000
            // picture on 1107x512 gives scale 1.107, so a 1000x462 source region is used, starting
            // at sy = 269.
            float scale = Math.max(w / (float) bg.getWidth(), h / (float) bg.getHeight());
            int sw = (int) (w / scale), sh = (int) (h / scale);
            int sx = (bg.getWidth() - sw) / 2, sy = (bg.getHeight() - sh) / 2;
            canvas.drawBitmap(bg, new Rect(sx, sy, sx + sw, sy + sh), new Rect(0, 0, w, h), null);
        } else
            OtherUtils.paintBgColor(canvas, w, h, c1, c2, c3, paint);
    }

    /**
     * Clears the corners outside a rounded rectangle of radius h/10, as the battery tile does.
     */
    public static Bitmap roundCorner(Bitmap bm) {
        // The mask is an opaque rounded rectangle. DST_IN keeps bm's pixels only where the mask is
        // opaque, so the corners become transparent.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap mask = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        float r = bm.getHeight() / 10f;
        new Canvas(mask).drawRoundRect(0, 0, bm.getWidth(), bm.getHeight(), r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // bm is changed in place, and the same object is returned.
        new Canvas(bm).drawBitmap(mask, 0, 0, paint);
        mask.recycle();
        return bm;
    }

    /**
     * fonts/name from the assets; the default face when no name is set.
     */
    public static Typeface getFont(Context context, String name) {
        // A null or empty name gives the default face; any other name is loaded from the assets
        // folder fonts.
        if (name == null || name.isEmpty()) return Typeface.DEFAULT;
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
    }

    /**
     * Text at (x, baseline y) in the paint's colour and alignment, shrunk to fit maxWidth.
     */
    public static void text(Canvas canvas, Paint paint, Typeface tf, String s, float x, float y, float size, float maxWidth) {
        if (s == null) return;
        paint.setTypeface(tf);
        paint.setTextSize(size);
        float tw = paint.measureText(s);
        // The size is scaled by maxWidth / width: 500 px of text at size 190 with a 416 px limit
        // becomes size 158.08. The tw > 0 test skips empty text.
        if (tw > maxWidth && tw > 0) paint.setTextSize(size * maxWidth / tw);
        canvas.drawText(s, x, y, paint);
    }

    /**
     * Draws the SVG paths of an icon from icon.json, scaled to fit box and centred, in color with
     * each path's opacity.
     */
    public static void drawIcon(Canvas canvas, ArrayList<ItemPaths> arrIcon, RectF box, int color) {
        if (arrIcon == null || arrIcon.isEmpty()) return;
        ArrayList<Path> paths = new ArrayList<>();
        RectF bounds = new RectF();
        for (ItemPaths p : arrIcon) {
            // A path that fails to parse is still added, as null, so that paths stays
            // index-aligned with arrIcon for the opacity lookup.
            Path path = p.data == null ? null : PathParser.createPathFromPathData(p.data);
            paths.add(path);
            if (path == null) continue;
            RectF b = new RectF();
            path.computeBounds(b, true);
            // The first bounds are copied, and later paths are merged in with union.
            if (bounds.isEmpty()) bounds.set(b);
            else bounds.union(b);
        }
        // Nothing is drawn when no path has any area.
        if (bounds.width() <= 0 || bounds.height() <= 0) return;
        // One scale for both axes keeps the icon's proportions.
        float scale = Math.min(box.width() / bounds.width(), box.height() / bounds.height());
        Matrix matrix = new Matrix();
        matrix.setTranslate(-bounds.centerX(), -bounds.centerY());
        matrix.postScale(scale, scale);
        // This order is needed: the bounds centre moves to the origin, then the icon is scaled,
        // then it moves to the box centre.
        matrix.postTranslate(box.centerX(), box.centerY());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i) == null) continue;
            // transform changes the parsed path itself, which is used only here.
            paths.get(i).transform(matrix);
            // The colour is set again on every path because setAlpha below changed it.
            paint.setColor(color);
            String opacity = arrIcon.get(i).opacity;
            float alpha = 1f;
            try {
                // Opacity that is missing or not a number counts as 1.
                if (opacity != null && !opacity.isEmpty()) alpha = Float.parseFloat(opacity);
            } catch (NumberFormatException ignored) {
            }
            // Opacity is clamped to 0..1 and multiplies the colour's alpha: alpha 255 and opacity
            // 0.4 give 102.
            paint.setAlpha((int) (Color.alpha(color) * Math.max(0, Math.min(1, alpha))));
            canvas.drawPath(paths.get(i), paint);
        }
    }

    /**
     * The picture at path as a circle of radius r at (cx, cy), with a ring in color; a faint disc
     * when there is no picture.
     */
    public static void drawAvatar(Canvas canvas, String path, float cx, float cy, float r, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A null or empty path, or a file that will not decode, draws the faint disc instead.
        Bitmap bm = path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path);
        if (bm == null) {
            paint.setColor(color);
            paint.setAlpha(70);
            canvas.drawCircle(cx, cy, r, paint);
        } else {
            // The centred square crop keeps the picture round rather than stretched.
            int s = Math.min(bm.getWidth(), bm.getHeight());
            int sx = (bm.getWidth() - s) / 2, sy = (bm.getHeight() - s) / 2;
            // The circle bitmap's side is 2r, cut down to a whole number.
            Bitmap circle = Bitmap.createBitmap((int) (2 * r), (int) (2 * r), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(circle);
            c.drawCircle(r, r, r, paint);
            // SRC_IN keeps the picture only where the disc drawn just before it is opaque.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            c.drawBitmap(bm, new Rect(sx, sy, sx + s, sy + s), new RectF(0, 0, 2 * r, 2 * r), paint);
            // Clearing the xfermode lets the paint draw the ring normally.
            paint.setXfermode(null);
            canvas.drawBitmap(circle, cx - r, cy - r, null);
        }
        paint.setStyle(Paint.Style.STROKE);
        // The ring is centred on the edge of the circle, so half its width falls outside radius r.
        paint.setStrokeWidth(r / 14);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r, paint);
    }
}
