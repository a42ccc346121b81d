/*
 * Renders the battery pin widget as a 512 by 512 bitmap from the sticky battery broadcast, which
 * getItemStatusBattery reads into an ItemStatusBattery. getBmPin draws a background, a circular
 * avatar or default phone image, a level ring and the percentage text, then rounds the corners.
 * When charging, the foreground is drawn on a transparent layer first so a flash cutout can be
 * punched through it before it is laid over the background.
 */
package com.bridatia.iconchanger.launcher.widget.W_pin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.BatteryManager;

import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetBattery;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;

public class UtilsPin {

    public static ItemStatusBattery getItemStatusBattery(Context context) {
        boolean isCharge = false;
        int level = 100;
        // A null receiver does not listen for updates; the call only returns the last sticky
        // battery broadcast or null, and on null the defaults of not charging and 100 stay.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full status also counts as charging, and with a level of 100 the charging branch
            // then picks the green flash image.
            isCharge = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;

            int level1 = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The level is scaled to a percentage before truncation, e.g. level 37 with scale 50
            // gives 74.0 and then 74.
            float batteryPct = level1 * 100 / (float) scale;
            level = (int) batteryPct;
        }


        return new ItemStatusBattery(isCharge, level);
    }

    public static Bitmap getBmPin(Context context, ItemWidgetBattery itemWidgetPhoto) {
        ItemStatusBattery itemStatusBattery = getItemStatusBattery(context);

        Bitmap newBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        int radius = 230 / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // When not charging, the background goes straight onto this bitmap; the charging branch
        // adds it later on a second bitmap instead.
        if (!itemStatusBattery.isChange()) {
            Bitmap bgPic = null;
            if (itemWidgetPhoto.getImBg() != null && !itemWidgetPhoto.getImBg().isEmpty())
                bgPic = BitmapFactory.decodeFile(itemWidgetPhoto.getImBg());
            // A missing path and a file that fails to decode both fall back to the three-color
            // background.
            if (bgPic != null) {
                canvas.drawBitmap(bgPic, null, new Rect(0, 0, 512, 512), null);
            } else
                OtherUtils.paintBgColor(canvas, 512, 512, itemWidgetPhoto.getColor1(), itemWidgetPhoto.getColor2(), itemWidgetPhoto.getColor3(), paint);
        }

        Bitmap pic = null;
        // getCroppedBitmap returns null when decoding failed, which sends the draw to the default
        // phone image.
        if (itemWidgetPhoto.getAvatar() != null && !itemWidgetPhoto.getAvatar().isEmpty())
            pic = getCroppedBitmap(BitmapFactory.decodeFile(itemWidgetPhoto.getAvatar()));
        if (pic == null)
            canvas.drawBitmap(OtherUtils.getBitmapFromAsset(context, "image/im_phone.png"), null, new Rect(40, 40, 270, 270), null);
        else
            canvas.drawBitmap(pic, null, new Rect(42, 42, 268, 268), null);


        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(23);
        // At exactly 100 percent the ring is one full circle in the top-band color; otherwise a
        // full track circle is drawn first and the level arc is stroked over it.
        if (itemStatusBattery.getPer() != 100) {
            paint.setColor(Color.parseColor("#a9aaae"));
            // The ring area is a 230-pixel square at (40, 40), centered at (155, 155); half the
            // stroke is subtracted so the 23-pixel stroke stays inside it: 115 - 11.5 = 103.5.
            canvas.drawCircle(40 + (radius * 2) / 2, 40 + (radius * 2) / 2, (radius * 2) / 2 - paint.getStrokeWidth() / 2, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Arc color by band: below 20, below 40, below 78, else the full-battery color; e.g.
            // 55 percent takes the third color.
            if (itemStatusBattery.getPer() < 20)
                paint.setColor(Color.parseColor("#ea4e3d"));
            else if (itemStatusBattery.getPer() < 40)
                paint.setColor(Color.parseColor("#e4ab41"));
            else if (itemStatusBattery.getPer() < 78)
                paint.setColor(Color.parseColor("#bbe441"));
            else
                paint.setColor(Color.parseColor("#65c466"));

            Path path = new Path();
            // The arc starts at -90 degrees, the top, and sweeps clockwise per*360/100 degrees;
            // e.g. 25 percent sweeps 90 degrees to the right side.
            path.arcTo(new RectF(paint.getStrokeWidth() / 2 + 40, paint.getStrokeWidth() / 2 + 40, (radius * 2) - paint.getStrokeWidth() / 2 + 40, (radius * 2) - paint.getStrokeWidth() / 2 + 40), -90, ((itemStatusBattery.getPer() * 360 / 100f)), true);
            canvas.drawPath(path, paint);
        } else {
            paint.setColor(Color.parseColor("#65c466"));
            canvas.drawCircle(40 + (radius * 2) / 2, 40 + (radius * 2) / 2, (radius * 2) / 2 - paint.getStrokeWidth() / 2, paint);
        }


        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setColor(itemWidgetPhoto.getColorText());
        paint.setTextSize(140);
        // A null or empty font name keeps the default typeface; otherwise the name is looked up
        // under the assets fonts folder.
        if (itemWidgetPhoto.getFont() != null && !itemWidgetPhoto.getFont().isEmpty())
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + itemWidgetPhoto.getFont()));

        float h = 442;
        canvas.drawText(itemStatusBattery.getPer() + "%", 40, h, paint);

        paint.setColor(Color.BLACK);

        if (!itemStatusBattery.isChange()) {
            paint.setAlpha(255);
            // If the mask bitmap cannot be allocated, the error is swallowed and the bitmap is
            // returned with square corners.
            try {
                Bitmap back = Bitmap.createBitmap(newBitmap.getWidth(), newBitmap.getHeight(), Bitmap.Config.ARGB_4444);
                float radius2 = back.getHeight() / 10f;
                Canvas canvas2 = new Canvas(back);
                canvas2.drawRoundRect(0, 0, back.getWidth(), back.getHeight(), radius2, radius2, paint);
                // DST_IN keeps drawn pixels only where the mask is opaque, so the rounded
                // rectangle with corner radius 512/10 = 51.2 clips the corners.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(back, 0, 0, paint);
                paint.setXfermode(null);
            } catch (OutOfMemoryError o) {

            }

            return newBitmap;
        } else {
            Bitmap flash = itemStatusBattery.getPer() < 100 ? OtherUtils.getBitmapFromAsset(context, "image/im_flash.png") : OtherUtils.getBitmapFromAsset(context, "image/im_flash_green.png");
            Bitmap flashClear = OtherUtils.getBitmapFromAsset(context, "image/im_flash_clear.png");
            // DST_OUT erases existing pixels where the clear image is opaque, cutting a gap in the
            // ring at (135, 35) to (175, 75) before the flash is drawn into it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            Rect rect = new Rect(135, 35, 175, 75);
            canvas.drawBitmap(flashClear, null, rect, paint);

            canvas.drawBitmap(flash, null, rect, null);

            Bitmap newBitmap2 = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(newBitmap2);
            // The xfermode is reset first so the shared paint carries no erase mode into
            // paintBgColor.
            paint.setXfermode(null);
            Bitmap bgPic = null;
            if (itemWidgetPhoto.getImBg() != null && !itemWidgetPhoto.getImBg().isEmpty())
                bgPic = BitmapFactory.decodeFile(itemWidgetPhoto.getImBg());
            if (bgPic != null) {
                canvas2.drawBitmap(bgPic, null, new Rect(0, 0, 512, 512), null);
            } else
                OtherUtils.paintBgColor(canvas2, 512, 512, itemWidgetPhoto.getColor1(), itemWidgetPhoto.getColor2(), itemWidgetPhoto.getColor3(), paint);

            // The foreground layer is laid over the background here, so the erased area around the
            // flash shows the background through.
            canvas2.drawBitmap(newBitmap, 0, 0, null);

            paint.setAlpha(255);
            try {
                Bitmap back = Bitmap.createBitmap(newBitmap.getWidth(), newBitmap.getHeight(), Bitmap.Config.ARGB_4444);
                float radius2 = back.getHeight() / 10f;
                Canvas canvas3 = new Canvas(back);
                canvas3.drawRoundRect(0, 0, back.getWidth(), back.getHeight(), radius2, radius2, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas2.drawBitmap(back, 0, 0, paint);
                paint.setXfermode(null);
            } catch (OutOfMemoryError o) {

            }


            return newBitmap2;
        }
    }

    /**
     * Returns a copy of the bitmap with everything outside a centered circle left transparent; the
     * circle's diameter equals the width, so the result is a full disc only for square input. Null
     * input gives null.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {
        Bitmap output;
        Rect src;
        if (bitmap == null)
            return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);

        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f,
                bitmap.getWidth() / 2f, paint);

        // SRC_IN keeps the source bitmap only where the circle was painted, so the circle's own
        // color never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, src, paint);
        return output;
    }
}
