package com.bridatia.iconchanger.launcher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import com.bridatia.iconchanger.launcher.widget.icon.item.ItemIcon;
import com.bridatia.iconchanger.launcher.widget.icon.item.ItemPaths;

/**
 * Drawables from the icons of assets/icon.json.
 */
public class VectorDrawableCreator {

    /**
     * A white glyph of size x size px. Each path's SVG data is drawn on a viewport of icon.size
     * units (24 when missing), filled with its opacity ("0".."1", 1 when missing or unreadable).
     * Paths whose data can't be parsed are left out.
     */
    public static Drawable getVector(Context context, ItemIcon icon, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.scale(size / (float) (icon.size > 0 ? icon.size : 24), size / (float) (icon.size > 0 ? icon.size : 24));
        if (icon.paths != null) {
            for (ItemPaths item : icon.paths) {
                try {
                    float opacity = item.opacity == null ? 1f : Float.parseFloat(item.opacity);
                    paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, opacity)) * 255));
                } catch (NumberFormatException e) {
                    paint.setAlpha(255);
                }
                try {
                    canvas.drawPath(PathParser.createPathFromPathData(item.data), paint);
                } catch (RuntimeException ignored) {
                }
            }
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
