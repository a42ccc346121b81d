package com.bridatia.iconchanger.launcher.utils;

import android.Manifest;
import android.animation.LayoutTransition;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.item.ItemDownload;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
import com.bridatia.iconchanger.launcher.utils.theme.ItemLayer;
import com.bridatia.iconchanger.launcher.utils.theme.ItemPkg;
import com.bridatia.iconchanger.launcher.utils.transform.RemiTransformation;
import com.bridatia.iconchanger.launcher.widget.W_clock.utils.UtilsClock;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers for drawables, bitmaps, app icons, app folders, files, location and small text
 * formatting. Sizes are in pixels unless a name says otherwise.
 */
public class OtherUtils {

    /**
     * The list of weather animation packs shipped with the app: a JSON array of {"name","data"}.
     */
    private static final String ASSET_ANIM_LIST = "anim/list.json";
    // a fresh location fix is awaited this long before falling back to the last known one
    private static final long LOCATION_TIMEOUT = 15000;

    // the decoded theme mark, kept while the stored mark path stays the same
    private static String pathMark;
    private static Bitmap bitmapMark;

    public static int getWidthScreen(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void myToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void myToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static float convertDpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Two digits for clock parts: 5 gives "05", 12 gives "12".
     */
    public static String setNum(int num) {
        if (num >= 0 && num < 10) {
            return "0" + num;
        }
        return String.valueOf(num);
    }

    // ------------------------------------------------------------------ drawables

    /**
     * A filled rectangle with the corners of an iOS-style shape of the given size: the corner
     * radius is a quarter of size, and a corner never grows past half of the drawn side, so a
     * short view gets a pill.
     */
    public static Drawable bgIcon(int color, float size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(size / 4);
        return drawable;
    }

    /**
     * bgIcon with a pressed state that darkens the colour by a fifth.
     */
    public static Drawable bgSel(int color, float size) {
        int pressed = Color.argb(Color.alpha(color), Color.red(color) * 4 / 5,
                Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, bgIcon(pressed, size));
        drawable.addState(new int[]{}, bgIcon(color, size));
        return drawable;
    }

    /**
     * Background of a bottom sheet: only the two top corners are rounded, by a quarter of size.
     */
    public static Drawable bgTopSearch(int color, float size) {
        float r = size / 4;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        return drawable;
    }

    /**
     * Dialog and settings panels: corners of 4% of the screen width.
     */
    public static Drawable bgLayout(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(getWidthScreen(context) * 4f / 100);
        return drawable;
    }

    /**
     * App library category panels: corners of 5% of the screen width.
     */
    public static Drawable bgLayoutLibrary(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(getWidthScreen(context) * 5f / 100);
        return drawable;
    }

    public static Drawable makeOval(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Diagonal gradient swatch from top-left to bottom-right. As in ItemColorDefault, -1 marks an
     * unused stop: (s,-1,-1) is a plain colour and (s,-1,e) a two-colour gradient.
     */
    public static Drawable makeBgColor(int colorStart, int colorCenter, int colorEnd) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        int[] colors = getColors(colorStart, colorCenter, colorEnd);
        if (colors.length == 1) {
            drawable.setColor(colors[0]);
        } else {
            drawable.setOrientation(GradientDrawable.Orientation.TL_BR);
            drawable.setColors(colors);
        }
        return drawable;
    }

    /**
     * Fills w x h of the canvas with the same colours and direction as makeBgColor. The paint is
     * left in FILL style with no shader.
     */
    public static void paintBgColor(Canvas canvas, int w, int h, int color1, int color2, int color3, Paint paint) {
        int[] colors = getColors(color1, color2, color3);
        paint.setStyle(Paint.Style.FILL);
        if (colors.length == 1) {
            paint.setShader(null);
            paint.setColor(colors[0]);
        } else {
            // an opaque paint colour, so the gradient is drawn with its own alpha only
            paint.setColor(Color.BLACK);
            paint.setShader(new LinearGradient(0, 0, w, h, colors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawRect(0, 0, w, h, paint);
        paint.setShader(null);
    }

    private static int[] getColors(int colorStart, int colorCenter, int colorEnd) {
        if (colorCenter == -1 && colorEnd == -1) {
            return new int[]{colorStart};
        }
        if (colorCenter == -1) {
            return new int[]{colorStart, colorEnd};
        }
        return new int[]{colorStart, colorCenter, colorEnd};
    }

    /**
     * Parses a theme colour ("#RRGGBB" or "#AARRGGBB") and gives it an alpha of percent of 255:
     * ("#5FCFBB", 84) gives 0xD65FCFBB. A malformed string throws like Color.parseColor.
     */
    public static int changeColor(String color, int percent) {
        int c = Color.parseColor(color);
        return Color.argb(Math.round(percent * 255 / 100f), Color.red(c), Color.green(c), Color.blue(c));
    }

    /**
     * True when the colour is not fully opaque, so a card drawn with it should cast no shadow.
     */
    public static boolean checkTran(int color) {
        return Color.alpha(color) < 255;
    }

    // ------------------------------------------------------------------ animations

    /**
     * Size and position changes of the children are animated, e.g. the search bar growing.
     */
    public static LayoutTransition animLayoutSearch() {
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        transition.setDuration(250);
        return transition;
    }

    /**
     * Rows fade in and the block resizes when a list shows more; hidden rows go at once.
     */
    public static LayoutTransition animLayoutShowMore() {
        LayoutTransition transition = new LayoutTransition();
        transition.enableTransitionType(LayoutTransition.CHANGING);
        transition.disableTransitionType(LayoutTransition.DISAPPEARING);
        transition.setDuration(200);
        return transition;
    }

    /**
     * Plays an animation resource on the view. With hide the view is GONE at the end; otherwise it
     * is made VISIBLE first.
     */
    public static void anim(View view, int animRes, boolean hide) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animRes);
        if (hide) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(animation);
    }

    // ------------------------------------------------------------------ bitmaps

    /**
     * Decodes an asset, e.g. "mark/circu.png". Null when it is missing or not an image.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        try (InputStream inputStream = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A new bitmap of the drawable at its own size (200 x 200 when it has none). Null for null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = 200;
            h = 200;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The wallpaper drawn at the screen height, keeping its aspect ratio, so a wide wallpaper stays
     * wider than the screen. A drawable with no size fills the screen.
     */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int h = metrics.heightPixels;
        int w = metrics.widthPixels;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            w = Math.max(1, (int) ((long) drawable.getIntrinsicWidth() * h / drawable.getIntrinsicHeight()));
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the view as it is laid out now into a bitmap of its size.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Scales the bitmap by scale, then blurs it with radius (in pixels of the scaled bitmap). The
     * result keeps the scaled size, e.g. 1080 x 2333 at 0.3 gives 324 x 700. The source is not
     * changed. Runs on any thread; null gives null.
     */
    public static Bitmap fastBlur(Bitmap source, float scale, int radius) {
        if (source == null) {
            return null;
        }
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true);
        if (bitmap == source || !bitmap.isMutable() || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Three box passes approach a gaussian; this box radius gives about the spread of a stack
        // blur of the given radius.
        int box = Math.max(1, Math.round(radius / 2.45f));
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, box, true);
            boxBlur(temp, pixels, w, h, box, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One moving-average pass along rows (horizontal) or columns, edges repeated.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        int lineStep = horizontal ? w : 1;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[base + Math.min(Math.max(i, 0), len - 1) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[base + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int pOut = src[base + Math.max(i - r, 0) * step];
                int pIn = src[base + Math.min(i + r + 1, len - 1) * step];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    /**
     * The colour at the outer edge of the icon's shape, opaque, to fill behind it. From points all
     * around the border it walks inwards to the first opaque pixel and takes the colour a little
     * further in; the most frequent colour wins. White when the icon has no opaque pixel.
     */
    public static int getColorInStroke(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<Integer, Integer> count = new HashMap<>();
        Map<Integer, Integer> sample = new HashMap<>();
        int steps = 16;
        for (int k = 0; k < steps; k++) {
            int x = k * (w - 1) / (steps - 1);
            int y = k * (h - 1) / (steps - 1);
            int[] found = {
                    edgePixel(pixels, w, h, x, 0, 0, 1),
                    edgePixel(pixels, w, h, x, h - 1, 0, -1),
                    edgePixel(pixels, w, h, 0, y, 1, 0),
                    edgePixel(pixels, w, h, w - 1, y, -1, 0)};
            for (int p : found) {
                if (p == 0) continue;
                // Close colours share one bucket, so anti-aliasing noise does not split a vote.
                int key = p & 0xf8f8f8;
                Integer c = count.get(key);
                count.put(key, c == null ? 1 : c + 1);
                if (c == null) sample.put(key, p);
            }
        }
        int best = Color.WHITE;
        int max = 0;
        for (Map.Entry<Integer, Integer> entry : count.entrySet()) {
            if (entry.getValue() > max) {
                max = entry.getValue();
                best = sample.get(entry.getKey());
            }
        }
        return best;
    }

    /**
     * Walks from (x,y) by (dx,dy) up to half the bitmap; 0 when no opaque pixel is met.
     */
    private static int edgePixel(int[] pixels, int w, int h, int x, int y, int dx, int dy) {
        int limit = Math.max(w, h) / 2;
        for (int i = 0; i < limit; i++) {
            int px = x + dx * i;
            int py = y + dy * i;
            if (px < 0 || py < 0 || px >= w || py >= h) break;
            if (Color.alpha(pixels[py * w + px]) >= 200) {
                // two pixels further in skips the blended rim of the shape
                int ix = Math.min(Math.max(px + dx * 2, 0), w - 1);
                int iy = Math.min(Math.max(py + dy * 2, 0), h - 1);
                int p = pixels[iy * w + ix];
                if (Color.alpha(p) < 200) p = pixels[py * w + px];
                return p | 0xff000000;
            }
        }
        return 0;
    }

    /**
     * Calendar app icon of size x size: a white rounded square with today's weekday in red above
     * the day of the month.
     */
    public static Bitmap makeCalendar(Context context, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        float round = size * 0.2237f;
        canvas.drawRoundRect(new RectF(0, 0, size, size), round, round, paint);

        Calendar calendar = Calendar.getInstance();
        String day = new SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.getTime());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#FF3B30"));
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_1.ttf"));
        paint.setTextSize(size * 0.15f);
        float max = size * 0.86f;
        float tw = paint.measureText(day);
        if (tw > max) {
            paint.setTextSize(paint.getTextSize() * max / tw);
        }
        canvas.drawText(day, size / 2f, size * 0.28f, paint);

        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/IOS_0.ttf"));
        paint.setTextSize(size * 0.55f);
        canvas.drawText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), size / 2f, size * 0.80f, paint);
        return bitmap;
    }

    /**
     * Folder icon: the first nine apps as mini icons in a 3 x 3 grid on a transparent square of
     * 15% of the screen width. The folder background is set by the caller.
     */
    public static void makeIconFolder(MyApp myApp, ImageView imageView, ItemFolder folder) {
        Context context = imageView.getContext();
        int size = getWidthScreen(context) * 15 / 100;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        float padding = size * 0.14f;
        float space = size * 0.06f;
        float cell = (size - 2 * padding - 2 * space) / 3;
        ArrayList<ItemApplication> apps = folder.getContents();
        for (int i = 0; i < apps.size() && i < 9; i++) {
            Bitmap icon = getBitmapIcon(context, apps.get(i), myApp, size);
            if (icon == null) continue;
            float left = padding + (i % 3) * (cell + space);
            float top = padding + (i / 3) * (cell + space);
            canvas.drawBitmap(icon, null, new RectF(left, top, left + cell, top + cell), paint);
        }
        showBitmap(imageView, bitmap);
    }

    /**
     * The library "more" tile: up to four apps as mini icons in a 2 x 2 grid on a transparent
     * square of 15% of the screen width.
     */
    public static Bitmap makeBitmapWithApps(Context context, MyApp myApp, ItemApplication... apps) {
        int size = getWidthScreen(context) * 15 / 100;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        float padding = size * 0.06f;
        float space = size * 0.08f;
        float cell = (size - 2 * padding - space) / 2;
        for (int i = 0; i < apps.length && i < 4; i++) {
            Bitmap icon = getBitmapIcon(context, apps[i], myApp, size);
            if (icon == null) continue;
            float left = padding + (i % 2) * (cell + space);
            float top = padding + (i / 2) * (cell + space);
            canvas.drawBitmap(icon, null, new RectF(left, top, left + cell, top + cell), paint);
        }
        return bitmap;
    }

    // ------------------------------------------------------------------ app icons and theme

    /**
     * Shows the app's icon at size px: its own picture (pathIcon, e.g. from the theme), else the
     * calendar or clock drawing with the theme layers, else the app icon in the theme's mark and
     * layers, or as the system gives it when no theme is applied.
     */
    public static void setIcon(ImageView imageView, ItemApplication app, int size, MyApp myApp) {
        Context context = imageView.getContext();
        ItemLayer itemLayer = myApp != null && myApp.remiTheme != null ? myApp.remiTheme.itemLayer : null;
        String path = app.getPathIcon();
        try {
            if (path != null && !path.isEmpty() && new File(path).exists()) {
                Glide.with(context).load(new File(path)).override(size).into(imageView);
            } else if (app.getAppIconChange() == ItemApplication.APP_CALENDAR) {
                Glide.with(context).load(makeCalendar(context, size))
                        .apply(new RequestOptions().transform(new RemiTransformation(context, itemLayer)))
                        .into(imageView);
            } else if (app.getAppIconChange() == ItemApplication.APP_CLOCK) {
                Glide.with(context).load(UtilsClock.bmBgClock(context, size, size * 42f / 180))
                        .apply(new RequestOptions().transform(new RemiTransformation(context, itemLayer)))
                        .into(imageView);
            } else {
                Glide.with(context).load(getIconTheme(context, app, myApp)).override(size).into(imageView);
            }
        } catch (IllegalArgumentException e) {
            // Glide refuses a destroyed activity; the icon is then set directly.
            imageView.setImageBitmap(getBitmapIcon(context, app, myApp, size));
        }
    }

    /**
     * Points pathIcon at the active theme's picture for this app, or clears it. The picture is the
     * theme's arrPkg entry for the package, else a file in the theme folder named after the
     * LoadApps.getIconApp name of the app ("<name>.png"). With the default theme, or when the
     * file is missing, pathIcon becomes null, so the app shows its own icon.
     */
    public static void updatePathTheme(MyApp myApp, ItemApplication app) {
        String path = null;
        if (myApp != null && myApp.remiTheme != null && myApp.themePath != null && !myApp.themePath.isEmpty()) {
            if (myApp.remiTheme.arrPkg != null) {
                for (ItemPkg itemPkg : myApp.remiTheme.arrPkg) {
                    if (itemPkg != null && app.getPkg().equals(itemPkg.pkg) && itemPkg.image != null) {
                        File file = new File(myApp.getPathImage(itemPkg.image));
                        if (file.exists()) {
                            path = file.getPath();
                        }
                        break;
                    }
                }
            }
            if (path == null) {
                String name = LoadApps.getIconApp(app.getPkg(), app.isSystem());
                if (name != null) {
                    File file = new File(myApp.getPathImage(name + ".png"));
                    if (file.exists()) {
                        path = file.getPath();
                    }
                }
            }
        }
        app.setPathIcon(path);
    }

    /**
     * A bitmap of the app icon as setIcon shows it, with the calendar and clock drawn at size.
     */
    private static Bitmap getBitmapIcon(Context context, ItemApplication app, MyApp myApp, int size) {
        String path = app.getPathIcon();
        if (path != null && !path.isEmpty()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                return bitmap;
            }
        }
        if (app.getAppIconChange() == ItemApplication.APP_CALENDAR) {
            return makeCalendar(context, size);
        } else if (app.getAppIconChange() == ItemApplication.APP_CLOCK) {
            return UtilsClock.bmBgClock(context, size, size * 42f / 180);
        }
        return getIconTheme(context, app, myApp);
    }

    /**
     * The app's own icon in the theme: cut by the theme mark (its edge colour fills the cut) and
     * set in the theme layers. Without mark and layers it is the system icon unchanged.
     */
    private static Bitmap getIconTheme(Context context, ItemApplication app, MyApp myApp) {
        if (app.getIconApp() == null) {
            return null;
        }
        Bitmap mark = getMark(context);
        if (mark != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            return app.getIconFull(mark, myApp, paint);
        }
        if (myApp != null && myApp.remiTheme != null && myApp.remiTheme.itemLayer != null) {
            return app.getIconFull(null, myApp, null);
        }
        return drawableToBitmap(app.getIconApp());
    }

    /**
     * The mark stored by the theme (a file or a file:///android_asset/ address), decoded once per
     * path. Null when no mark is set or it cannot be read.
     */
    private static synchronized Bitmap getMark(Context context) {
        String mark = MyShare.getMark(context);
        if (mark == null || mark.isEmpty()) {
            return null;
        }
        if (!mark.equals(pathMark)) {
            pathMark = mark;
            if (mark.contains("file:///android_asset")) {
                bitmapMark = getBitmapFromAsset(context, mark.replace("file:///android_asset/", ""));
            } else {
                bitmapMark = BitmapFactory.decodeFile(mark);
            }
        }
        return bitmapMark;
    }

    private static void showBitmap(ImageView imageView, Bitmap bitmap) {
        try {
            // Through Glide, so a load still pending on this view cannot replace the bitmap later.
            Glide.with(imageView.getContext()).load(bitmap).into(imageView);
        } catch (IllegalArgumentException e) {
            imageView.setImageBitmap(bitmap);
        }
    }

    // ------------------------------------------------------------------ app folders and files

    /**
     * Root of the app's own files; every makePath folder is inside it.
     */
    public static String getStore(Context context) {
        return context.getFilesDir().getPath();
    }

    private static String makePath(Context context, String name) {
        File file = new File(getStore(context), name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * Themes downloaded from the store, one folder per theme name.
     */
    public static String makePathThemeDownload(Context context) {
        return makePath(context, "Theme");
    }

    /**
     * Themes made in the custom theme screen, folders "<name>_<millis>".
     */
    public static String makePathThemeCustom(Context context) {
        return makePath(context, "ThemeCustom");
    }

    /**
     * Crops in progress while a custom theme is made.
     */
    public static String makePathThemeCache(Context context) {
        return makePath(context, "ThemeCache");
    }

    public static String makePathWallpaper(Context context) {
        return makePath(context, "Wallpaper");
    }

    public static String makePathPhoto(Context context) {
        return makePath(context, "Photo");
    }

    public static String makePathBackground(Context context) {
        return makePath(context, "Background");
    }

    /**
     * getStore + "/Avatar", the folder AdapterAvatar lists.
     */
    public static String makePathAvatar(Context context) {
        return makePath(context, "Avatar");
    }

    public static String makePathAvatarCountdown(Context context) {
        return makePath(context, "AvatarCountdown");
    }

    /**
     * Weather animation packs, one folder of frames per pack name (sun, cloud, ...).
     */
    public static String makePathAnimWidget(Context context) {
        return makePath(context, "AnimWidget");
    }

    /**
     * True when at least one animation pack has been downloaded and unpacked.
     */
    public static boolean checkAnimFolder(Context context) {
        File[] files = new File(makePathAnimWidget(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                String[] frames = file.list();
                if (file.isDirectory() && frames != null && frames.length > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deletes everything inside the folder, sub-folders included, and the folder itself when
     * deleteFolder is true.
     */
    public static void deleteAllFileInFolder(String path, boolean deleteFolder) {
        File folder = new File(path);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteAllFileInFolder(file.getPath(), true);
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        }
        if (deleteFolder) {
            //noinspection ResultOfMethodCallIgnored
            folder.delete();
        }
    }

    public static void deleteFile(String path) {
        if (path == null) return;
        File file = new File(path);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * Writes the bitmap as PNG.
     */
    public static void saveFile(String path, Bitmap bitmap) {
        save(path, bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    public static void saveFileJPG(String path, Bitmap bitmap) {
        save(path, bitmap, Bitmap.CompressFormat.JPEG, 90);
    }

    private static void save(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        try (OutputStream outputStream = new FileOutputStream(path)) {
            bitmap.compress(format, quality, outputStream);
        } catch (IOException ignored) {
        }
    }

    /**
     * The whole text of an asset, or "" when it cannot be read.
     */
    public static String getTextInAssets(Context context, String name) {
        try (InputStream inputStream = context.getAssets().open(name)) {
            return readText(inputStream);
        } catch (IOException e) {
            return "";
        }
    }

    private static String readText(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int n;
        while ((n = reader.read(buffer)) != -1) {
            builder.append(buffer, 0, n);
        }
        return builder.toString();
    }

    public static void openLink(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            myToast(context, R.string.error);
        }
    }

    // ------------------------------------------------------------------ widgets and weather

    /**
     * {width, height} in dp of a widget covering sizeView cells (4 = 2x2, 8 = 4x2, 16 = 4x4), with
     * the cell size of the home pages (23% x 24.4% of the screen width).
     */
    public static int[] getSizeWidget(Context context, int sizeView) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float cellW = metrics.widthPixels * 23f / 100;
        float cellH = metrics.widthPixels * 24.4f / 100;
        int columns = sizeView == 4 ? 2 : 4;
        int rows = sizeView == 16 ? 4 : 2;
        if (sizeView == 1) {
            columns = 1;
            rows = 1;
        }
        return new int[]{(int) (columns * cellW / metrics.density), (int) (rows * cellH / metrics.density)};
    }

    /**
     * The weather animation packs the app offers (asset anim/list.json), read on a worker thread
     * and handed to result on the main thread; an empty list when it cannot be read.
     */
    public static void getItemAnimation(AnimationItemResult result) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<ItemDownload> arr = null;
            Context context = getApplication();
            if (context != null) {
                String json = getTextInAssets(context, ASSET_ANIM_LIST);
                try {
                    arr = new Gson().fromJson(json, new TypeToken<ArrayList<ItemDownload>>() {
                    }.getType());
                } catch (Exception ignored) {
                }
            }
            ArrayList<ItemDownload> list = arr != null ? arr : new ArrayList<>();
            handler.post(() -> result.onResultItem(list));
        }).start();
    }

    /**
     * The running application, for getItemAnimation, whose callers pass no context.
     */
    private static Context getApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Finds where the device is and calls onResult on the main thread with {latitude, longitude}
     * as strings. A new fix is awaited up to 15 s from every enabled provider; without one the
     * newest last known location is used. onShowError comes without location permission or when
     * no location at all is found.
     */
    public static void getLocation(Context context, LocationResult result) {
        Handler handler = new Handler(Looper.getMainLooper());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || (!CheckUtils.checkPer(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !CheckUtils.checkPer(context, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            handler.post(result::onShowError);
            return;
        }
        List<String> providers = new ArrayList<>();
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    providers.add(provider);
                }
            }
        } catch (SecurityException ignored) {
        }
        final Location lastKnown = last;
        if (providers.isEmpty()) {
            handler.post(() -> sendLocation(lastKnown, result));
            return;
        }
        final boolean[] done = {false};
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (done[0]) return;
                done[0] = true;
                manager.removeUpdates(this);
                handler.removeCallbacksAndMessages(null);
                sendLocation(location, result);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException ignored) {
        }
        handler.postDelayed(() -> {
            if (done[0]) return;
            done[0] = true;
            manager.removeUpdates(listener);
            sendLocation(lastKnown, result);
        }, LOCATION_TIMEOUT);
    }

    private static void sendLocation(Location location, LocationResult result) {
        if (location == null) {
            result.onShowError();
        } else {
            result.onResult(new String[]{String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())});
        }
    }

    /**
     * The place name (city, else district or region) at the coordinates, or "" when the
     * coordinates are empty or no name is found. Blocks while the geocoder looks it up.
     */
    public static String getAddress(Context context, String lat, String lon) {
        try {
            if (!Geocoder.isPresent()) {
                return "";
            }
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(Double.parseDouble(lat), Double.parseDouble(lon), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                String name = address.getLocality();
                if (name == null || name.isEmpty()) name = address.getSubAdminArea();
                if (name == null || name.isEmpty()) name = address.getAdminArea();
                return name == null ? "" : name;
            }
        } catch (Exception ignored) {
            // empty or malformed coordinates, or the geocoder failed
        }
        return "";
    }

    /**
     * Full weekday name in the device language for a Calendar.DAY_OF_WEEK value, e.g. "Monday".
     */
    public static String dayToString(Context context, int dayOfWeek) {
        return formatDay("EEEE", dayOfWeek);
    }

    /**
     * Short weekday name starting with a capital, e.g. "Mon", for a Calendar.DAY_OF_WEEK value.
     */
    public static String getCurrentDayWeekCamel(int dayOfWeek, Context context) {
        String day = formatDay("EEE", dayOfWeek);
        if (day.isEmpty()) return day;
        return day.substring(0, 1).toUpperCase(Locale.getDefault()) + day.substring(1);
    }

    private static String formatDay(String pattern, int dayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }
}
