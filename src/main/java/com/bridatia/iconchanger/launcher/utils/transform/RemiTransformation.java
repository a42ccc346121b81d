/*
 * Composes an already drawn icon bitmap into the active theme's layer stack for Glide. transform
 * reads the padding, layer list and pos of one ItemLayer, resolves each layer name through
 * MyApp.getPathImage and paints everything onto a pooled 256x256 bitmap. updateDiskCacheKey folds
 * the same ItemLayer values and MyApp.themePath into the cache key, so a different layer set or
 * theme folder gets its own cache entry instead of an earlier result.
 */
package com.bridatia.iconchanger.launcher.utils.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.utils.theme.ItemLayer;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Puts a drawn icon (the live clock face, the calendar) between the active theme's layers, with the
 * same rules as ItemApplication.getIconFull: a 256x256 canvas, the icon inset by padding (left,
 * top, right, bottom) and drawn just before layer pos, layer files read from the theme folder and
 * skipped when missing. A null itemLayer, a bad padding or any error returns the icon unchanged.
 */
public class RemiTransformation extends BitmapTransformation {
    private static final String ID = "com.bridatia.iconchanger.launcher.utils.transform.RemiTransformation";
    private static final int SIZE = 256;

    private final Context context;
    private final ItemLayer itemLayer;

    /**
     * Keeps the application context; transform and updateDiskCacheKey use the theme only when it
     * is a MyApp instance.
     */
    public RemiTransformation(Context context, ItemLayer itemLayer) {
        this.context = context.getApplicationContext();
        this.itemLayer = itemLayer;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        if (itemLayer == null || itemLayer.padding == null || itemLayer.layer == null || !(context instanceof MyApp)) {
            return toTransform;
        }
        MyApp app = (MyApp) context;
        Bitmap bitmap = null;
        try {
            // A padding list shorter than four entries, or an entry that is not an integer, throws
            // here before any bitmap is taken from the pool, and the catch returns the icon
            // unchanged.
            int left = Integer.parseInt(itemLayer.padding.get(0));
            int top = Integer.parseInt(itemLayer.padding.get(1));
            int right = Integer.parseInt(itemLayer.padding.get(2));
            int bottom = Integer.parseInt(itemLayer.padding.get(3));
            // With padding 20,20,20,20 the icon fills the rect from (20,20) to (236,236); the
            // composed output is SIZE square whatever outWidth and outHeight ask for.
            Rect rect = new Rect(left, top, SIZE - right, SIZE - bottom);
            bitmap = pool.get(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (int i = 0; i < itemLayer.layer.size(); i++) {
                // Drawing the icon before layer i puts layer i and every later layer above it:
                // with pos 1 and three layers, layer 0 is under the icon and layers 1 and 2 are
                // over it.
                if (i == itemLayer.pos) {
                    canvas.drawBitmap(toTransform, null, rect, null);
                }
                String path = app.getPathImage(itemLayer.layer.get(i));
                if (new File(path).exists()) {
                    Bitmap bitmapLayer = BitmapFactory.decodeFile(path);
                    if (bitmapLayer != null) {
                        canvas.drawBitmap(bitmapLayer, null, new Rect(0, 0, SIZE, SIZE), null);
                        bitmapLayer.recycle();
                    }
                }
            }
            // A pos equal to the layer count puts the icon above every layer.
            if (itemLayer.pos == itemLayer.layer.size()) {
                canvas.drawBitmap(toTransform, null, rect, null);
            }
            return bitmap;
        } catch (Exception e) {
            // The partly drawn bitmap is not returned, so it goes back to the pool for reuse.
            if (bitmap != null) {
                pool.put(bitmap);
            }
            return toTransform;
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The lists' toString output goes into the key, so any change in padding strings, layer
        // names or pos changes the key.
        String key = ID;
        if (itemLayer != null) {
            key += itemLayer.padding + "|" + itemLayer.layer + "|" + itemLayer.pos;
        }
        if (context instanceof MyApp) {
            key += "|" + ((MyApp) context).themePath;
        }
        messageDigest.update(key.getBytes(Charset.forName("UTF-8")));
    }
}
