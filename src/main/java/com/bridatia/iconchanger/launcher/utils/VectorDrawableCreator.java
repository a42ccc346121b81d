package com.bridatia.iconchanger.launcher.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import com.bridatia.iconchanger.launcher.widget.icon.item.ItemIcon;
import com.bridatia.iconchanger.launcher.widget.icon.item.ItemPaths;

import java.util.ArrayList;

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
        ArrayList<Path> paths = new ArrayList<>();
        ArrayList<Integer> alphas = new ArrayList<>();
        if (icon != null && icon.paths != null) {
            for (ItemPaths item : icon.paths) {
                if (item == null || item.data == null || item.data.isEmpty()) {
                    continue;
                }
                Path path;
                try {
                    path = PathParser.createPathFromPathData(item.data);
                } catch (RuntimeException e) {
                    continue;
                }
                if (path == null) {
                    continue;
                }
                float opacity = 1f;
                if (item.opacity != null && !item.opacity.isEmpty()) {
                    try {
                        opacity = Math.max(0f, Math.min(1f, Float.parseFloat(item.opacity)));
                    } catch (NumberFormatException ignored) {
                    }
                }
                paths.add(path);
                alphas.add(Math.round(opacity * 255));
            }
        }
        int viewport = icon != null && icon.size > 0 ? icon.size : 24;
        return new GlyphDrawable(paths, alphas, viewport, size);
    }

    private static class GlyphDrawable extends Drawable {
        private final ArrayList<Path> paths;
        private final ArrayList<Integer> alphas;
        private final int viewport;
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int alpha = 255;

        GlyphDrawable(ArrayList<Path> paths, ArrayList<Integer> alphas, int viewport, int size) {
            this.paths = paths;
            this.alphas = alphas;
            this.viewport = viewport;
            this.size = size;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            if (b.isEmpty()) {
                return;
            }
            int save = canvas.save();
            canvas.translate(b.left, b.top);
            canvas.scale(b.width() / (float) viewport, b.height() / (float) viewport);
            for (int i = 0; i < paths.size(); i++) {
                paint.setAlpha(alphas.get(i) * alpha / 255);
                canvas.drawPath(paths.get(i), paint);
            }
            canvas.restoreToCount(save);
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }
    }
}
