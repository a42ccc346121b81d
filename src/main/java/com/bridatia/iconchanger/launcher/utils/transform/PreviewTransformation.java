package com.bridatia.iconchanger.launcher.utils.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Cuts an icon to the shape of a mark image, as the custom-theme icons are saved: the mark is
 * drawn first and the icon over it with SRC_IN, both stretched to the output size. The mark is a
 * "file:///android_asset/..." URL or a file path. Without a readable mark the icon is returned
 * unchanged.
 */
public class PreviewTransformation extends BitmapTransformation {
    private static final String ID = "com.bridatia.iconchanger.launcher.utils.transform.PreviewTransformation";
    private static final String ASSET = "file:///android_asset/";

    private final Context context;
    private final String mark;

    public PreviewTransformation(Context context, String mark) {
        this.context = context.getApplicationContext();
        this.mark = mark;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bmMark = loadMark();
        if (bmMark == null) {
            return toTransform;
        }
        Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect rect = new Rect(0, 0, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bmMark, null, rect, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, null, rect, paint);
        bmMark.recycle();
        return bitmap;
    }

    private Bitmap loadMark() {
        if (mark == null || mark.isEmpty()) {
            return null;
        }
        if (mark.startsWith(ASSET)) {
            try (InputStream inputStream = context.getAssets().open(mark.substring(ASSET.length()))) {
                return BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(mark);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mark).getBytes(Charset.forName("UTF-8")));
    }
}
