/*
 * Represents one launchable app, keyed by package and activity class name, with its label, an
 * optional user label and custom icon file, category, UserHandle and notification count.
 * Constructors build it from a live drawable, from a stored ItemDataApp row or from an ItemApp
 * snapshot; only the six-argument one resizes the icon and detects clock or calendar apps. All
 * three icon methods prefer the custom icon file when it decodes. Otherwise they render from the
 * drawable, and the two Full variants paint a background colour, overlay a notification bitmap
 * and, when the theme supplies a layer list, compose everything into a 256x256 frame.
 */
package com.bridatia.iconchanger.launcher.itemapp;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.database.item.ItemDataApp;
import com.bridatia.iconchanger.launcher.item.ItemApp;
import com.bridatia.iconchanger.launcher.utils.FastBitmapDrawable;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.ItemLayer;
import com.bridatia.iconchanger.launcher.widget.W_clock.utils.UtilsClock;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class ItemApplication extends BaseItem {


    /**
     * Values for appIconChange. getIcon compares against the literals 1 and 2, so these constants
     * must keep these values; any other value, 0 included, falls back to the drawable.
     */
    public static final int APP_CLOCK = 1;
    public static final int APP_CALENDAR = 2;
    @SerializedName("system")
    private boolean system;
    @SerializedName("pkg")
    private final String pkg;
    private Drawable icon;
    @SerializedName("className")
    private String className;
    public UserHandle userHandle;
    @SerializedName("pathIcon")
    private String pathIcon;
    @SerializedName("category")
    private int category;
    /**
     * Background colour cached by the two Full icon methods; -1 means not yet computed, so a
     * computed colour that is itself -1 is recomputed on every call.
     */
    @SerializedName("colorStroke")
    private int colorStroke = -1;
    @SerializedName("notificationCount")
    private int notificationCount;

    @SerializedName("labelChange")
    private String labelChange;
    @SerializedName("appIconChange")
    public int appIconChange;

    public ItemApplication(Drawable drawable, String label, String pkg) {
        super(ITEM_TYPE_APPLICATION, label);
        this.pkg = pkg;
        this.icon = drawable;

    }

    /**
     * Builds an entry with no icon and forces system to true, yet appIconChange stays 0, because
     * clock and calendar detection happens only in the six-argument constructor.
     */
    public ItemApplication(String label, String pkg, String componentName, int category) {
        super(ITEM_TYPE_APPLICATION, label);
        this.className = componentName;
        this.pkg = pkg;
        this.category = category;
        this.system = true;
    }

    public ItemApplication(String label, String pkg, String componentName, Drawable drawable, boolean isSystem, int category) {
        super(ITEM_TYPE_APPLICATION, label);
        this.className = componentName;
        this.pkg = pkg;
        this.system = isSystem;

        // large icons are scaled down to 200x200, except for the built-in weather and wallpaper apps
        if (drawable != null && drawable.getIntrinsicWidth() > 200 && !pkg.equals("com.bridatia.iconchanger.launcher.weather")
                && !pkg.equals("com.bridatia.iconchanger.launcher.wallpaper")) {
            // Only the width is tested, so a 150x400 drawable is kept as is while a 300x150 one is
            // stretched to a 200x200 square. setBounds changes the bounds of the passed drawable
            // itself, which affects anyone else sharing that object.
            Bitmap output = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            drawable.setBounds(new Rect(0, 0, 200, 200));
            drawable.draw(canvas);
            this.icon = new FastBitmapDrawable(output);
        } else {
            this.icon = drawable;
        }

        // Matching is by substring and applies only to system apps; a system package containing
        // both words gets APP_CLOCK because that test runs first.
        if (isSystem && pkg.contains("clock")) {
            appIconChange = APP_CLOCK;
        } else if (isSystem && pkg.contains("calendar")) {
            appIconChange = APP_CALENDAR;
        }

        this.category = category;
    }


    /**
     * Restores only identity and user edits: the stored label goes into labelChange while the base
     * label is empty, and icon, category and pathIcon stay unset.
     */
    public ItemApplication(ItemDataApp itemDataApp) {
        super(ITEM_TYPE_APPLICATION, "");
        this.pkg = itemDataApp.pkg;
        this.className = itemDataApp.className;
        this.labelChange = itemDataApp.label;
        this.appIconChange = itemDataApp.appIconChange;
    }

    /**
     * Restores the seven values an ItemApp holds; icon stays null until setIcon is called.
     */
    public ItemApplication(ItemApp itemApp) {
        super(ITEM_TYPE_APPLICATION, itemApp.getLabel());
        this.pkg = itemApp.getPkg();
        this.className = itemApp.getClassName();
        this.labelChange = itemApp.getLabelChange();
        this.pathIcon = itemApp.getPathIcon();
        this.appIconChange = itemApp.getAppIconChange();
        this.category = itemApp.getCategory();
    }


    public int getAppIconChange() {
        return appIconChange;
    }

    public void setAppIconChange(int appIconChange) {
        this.appIconChange = appIconChange;
    }

    public String getLabelChange() {
        return labelChange;
    }

    public void setLabelChange(String labelChange) {
        this.labelChange = labelChange;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public String getClassName() {
        return className;
    }

    public String getPathIcon() {
        return pathIcon;
    }

    public void setPathIcon(String path) {
        this.pathIcon = path;
    }

    public String getPkg() {
        return pkg;
    }

    public Drawable getIconApp() {
        return icon;
    }

    public boolean isSystem() {
        return this.system;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public UserHandle getUserHandle() {
        return this.userHandle;
    }

    public void setUserHandle(UserHandle userHandle) {
        this.userHandle = userHandle;
    }

    /**
     * Uses ComponentName.toString, which gives the ComponentInfo{pkg/class} form, not the
     * flattened pkg/class string. className must be set, because ComponentName rejects a null
     * class name.
     */
    public String getComponentName() {
        ComponentName componentName = new ComponentName(pkg, className);
        return componentName.toString();
    }

    /**
     * Tries the custom icon file first, then the calendar, then the clock, then the drawable.
     * Calendar and clock are sized at 15% of screen width: 1080 px gives 162 px, and the clock's
     * second argument becomes 162*42/180 = 37.8.
     */
    public Bitmap getIcon(Context context) {
        Bitmap bitmap = null;
        if (pathIcon != null && !pathIcon.isEmpty()) {
            bitmap = BitmapFactory.decodeFile(pathIcon);
        }
        if (bitmap != null) {
            return bitmap;
        } else if (this.appIconChange == 2) {
            int size = context.getResources().getDisplayMetrics().widthPixels * 15 / 100;
            return OtherUtils.makeCalendar(context, size);
        } else if (this.appIconChange == 1) {
            int size = context.getResources().getDisplayMetrics().widthPixels * 15 / 100;
            bitmap = UtilsClock.bmBgClock(context, size, size * 42f / 180);
        } else {
            bitmap = OtherUtils.drawableToBitmap(this.icon);
        }
        return bitmap;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public void removeNotificationCount() {
        this.notificationCount = 0;
    }

    /**
     * Same effect as removeNotificationCount: the count becomes 0.
     */
    public void resetNotification() {
        removeNotificationCount();
    }

    /**
     * A decoded custom icon file is returned as is, with no notification overlay, unlike
     * getIconFullInCustom. Otherwise the result is built from the drawable at its own pixel size.
     */
    public Bitmap getIconFull(Bitmap notificationBitmap, MyApp app, Paint paint) {
        Bitmap bitmap = null;
        if (pathIcon != null && !pathIcon.isEmpty()) {
            bitmap = BitmapFactory.decodeFile(pathIcon);
        }
        if (bitmap != null) {
            return bitmap;
        }

        Bitmap bitmapIcon = OtherUtils.drawableToBitmap(icon);
        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bmp = Bitmap.createBitmap(bitmapIcon.getWidth(), bitmapIcon.getHeight(), conf);
        Canvas canvas = new Canvas(bmp);

        //draw color

        if (colorStroke == -1) {
            colorStroke = OtherUtils.getColorInStroke(bitmapIcon);
        }
        // Fills the whole bitmap first, so transparent parts of the icon drawn next show this
        // colour.
        canvas.drawColor(colorStroke);

        //draw icon
        canvas.drawBitmap(bitmapIcon, null, new RectF(0, 0, bmp.getWidth(), bmp.getHeight()), null);

        if (notificationBitmap != null) {
            // The notification bitmap is stretched over the full icon area and drawn with the
            // caller's paint.
            canvas.drawBitmap(notificationBitmap, null, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);
        }
        ItemLayer itemLayer = null;
        if (app != null && app.remiTheme != null) {
            itemLayer = app.remiTheme.itemLayer;
        }
        if (itemLayer == null) {
            return bmp;
        }
        // Any failure here, such as a non-numeric padding entry or fewer than four entries, falls
        // back to the unlayered bmp.
        try {
            int left = Integer.parseInt(itemLayer.padding.get(0));
            int top = Integer.parseInt(itemLayer.padding.get(1));
            int right = Integer.parseInt(itemLayer.padding.get(2));
            int bottom = Integer.parseInt(itemLayer.padding.get(3));
            // Padding is in pixels of the 256x256 frame: padding 20,20,20,20 gives the rect
            // (20,20,236,236), and the whole icon is scaled into it.
            Rect rect = new Rect(left, top, 256 - right, 256 - bottom);
            conf = Bitmap.Config.ARGB_8888;
            bitmap = Bitmap.createBitmap(256, 256, conf);
            Canvas canvas1 = new Canvas(bitmap);
            // Layers paint in list order. The icon is drawn just before index pos, so it sits
            // above earlier layers and below later ones. If pos equals the list size, the icon is
            // drawn last; any other pos outside the list leaves it undrawn.
            for (int i = 0; i < itemLayer.layer.size(); i++) {
                if (i == itemLayer.pos) {
                    canvas1.drawBitmap(bmp, null, rect, null);
                }
                // Layer names resolve to files through app.getPathImage; missing or undecodable
                // files are skipped, and each decoded layer is recycled once drawn to release its
                // pixels.
                File file = new File(app.getPathImage(itemLayer.layer.get(i)));
                if (file.exists()) {
                    Bitmap bitmapMask = BitmapFactory.decodeFile(app.getPathImage(itemLayer.layer.get(i)));
                    if (bitmapMask != null) {
                        canvas1.drawBitmap(bitmapMask, null, new Rect(0, 0, 256, 256), null);
                        bitmapMask.recycle();
                    }
                }
            }
            if (itemLayer.pos == itemLayer.layer.size()) {
                canvas1.drawBitmap(bmp, null, rect, null);
            }
            return bitmap;
        } catch (Exception e) {
            return bmp;
        }
    }

    /**
     * Runs the same steps as getIconFull, except that a decoded custom icon file also gets the
     * notification overlay, on a copy the size of that image. Without a notification bitmap, the
     * decoded file is returned directly.
     */
    public Bitmap getIconFullInCustom(Bitmap notificationBitmap, MyApp app, Paint paint) {
        Bitmap bitmap = null;
        if (pathIcon != null && !pathIcon.isEmpty()) {
            bitmap = BitmapFactory.decodeFile(pathIcon);
            if (bitmap != null) {
                if (notificationBitmap == null) {
                    return bitmap;
                }
                Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), conf);
                Canvas canvas = new Canvas(bmp);
                //draw icon
                canvas.drawBitmap(bitmap, null, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
                //draw noti
                canvas.drawBitmap(notificationBitmap, null, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
                // The decoded file bitmap is recycled once copied, so only bmp leaves the method.
                bitmap.recycle();
                return bmp;
            }
        }

        Bitmap bitmapIcon = OtherUtils.drawableToBitmap(icon);

        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        Bitmap bmp = Bitmap.createBitmap(bitmapIcon.getWidth(), bitmapIcon.getHeight(), conf);
        Canvas canvas = new Canvas(bmp);

        //draw color
        if (colorStroke == -1) {
            colorStroke = OtherUtils.getColorInStroke(bitmapIcon);
        }
        canvas.drawColor(colorStroke);

        //draw icon
        canvas.drawBitmap(bitmapIcon, null, new RectF(0, 0, bmp.getWidth(), bmp.getHeight()), null);
        //draw noti
        if (notificationBitmap != null) {
            canvas.drawBitmap(notificationBitmap, null, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), paint);
        }
        ItemLayer itemLayer = null;
        if (app != null && app.remiTheme != null) {
            itemLayer = app.remiTheme.itemLayer;
        }
        if (itemLayer == null) {
            return bmp;
        }
        try {
            int left = Integer.parseInt(itemLayer.padding.get(0));
            int top = Integer.parseInt(itemLayer.padding.get(1));
            int right = Integer.parseInt(itemLayer.padding.get(2));
            int bottom = Integer.parseInt(itemLayer.padding.get(3));
            Rect rect = new Rect(left, top, 256 - right, 256 - bottom);
            conf = Bitmap.Config.ARGB_8888;
            // Reuses bitmapIcon for the 256x256 result; the drawable-based bitmap is not
            // referenced again.
            bitmapIcon = Bitmap.createBitmap(256, 256, conf);
            Canvas canvas1 = new Canvas(bitmapIcon);
            // Same ordering rule as getIconFull: the icon is drawn just before layer index pos, or
            // after all layers when pos equals the list size.
            for (int i = 0; i < itemLayer.layer.size(); i++) {
                if (i == itemLayer.pos) {
                    canvas1.drawBitmap(bmp, null, rect, null);
                }
                File file = new File(app.getPathImage(itemLayer.layer.get(i)));
                if (file.exists()) {
                    Bitmap bitmapMask = BitmapFactory.decodeFile(app.getPathImage(itemLayer.layer.get(i)));
                    if (bitmapMask != null) {
                        canvas1.drawBitmap(bitmapMask, null, new Rect(0, 0, 256, 256), null);
                        bitmapMask.recycle();
                    }
                }
            }
            if (itemLayer.pos == itemLayer.layer.size()) {
                canvas1.drawBitmap(bmp, null, rect, null);
            }
            return bitmapIcon;
        } catch (Exception e) {
            return bmp;
        }
    }

}
