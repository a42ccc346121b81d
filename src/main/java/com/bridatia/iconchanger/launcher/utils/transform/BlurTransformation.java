package com.bridatia.iconchanger.launcher.utils.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Frosted-glass blur. The image is first scaled down so its longer side is at most MAX_SIDE px,
 * then blurred by OtherUtils.fastBlur with a radius of strength x RADIUS px. The result stays
 * small; the ImageView scales it up.
 * <p>
 * equals is left as identity on purpose: MyViewBlur loads the same Bitmap object again after
 * redrawing it, and an equal transformation would let Glide reuse the previous, stale result.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.bridatia.iconchanger.launcher.utils.transform.BlurTransformation";
    private static final int MAX_SIDE = 200;
    private static final float RADIUS = 25f;

    private final float strength;

    public BlurTransformation(float strength) {
        this.strength = strength;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(toTransform.getWidth(), toTransform.getHeight()));
        return OtherUtils.fastBlur(toTransform, scale, Math.round(strength * RADIUS));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + strength).getBytes(Charset.forName("UTF-8")));
    }
}
