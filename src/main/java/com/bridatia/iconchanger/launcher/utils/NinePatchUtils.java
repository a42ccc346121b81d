package com.bridatia.iconchanger.launcher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stretchable backgrounds from theme images, like a nine-patch without the marker border.
 */
public class NinePatchUtils {

    /**
     * Builds a background from the image at imagePath. chunk gives the insets of the fixed border
     * in image pixels, "left,top,right,bottom" (spaces or semicolons also separate): the corners
     * keep their size, the edges stretch along one axis and the centre along both. A bounds area
     * smaller than the corners shrinks them in proportion. Returns null when the image can't be
     * decoded or the chunk is not four whole numbers that fit the image.
     */
    public static Drawable makeBubble(Context context, String imagePath, String chunk) {
        try {
            String[] parts = chunk.trim().split("[,;\\s]+");
            if (parts.length != 4) {
                return null;
            }
            int left = Integer.parseInt(parts[0]);
            int top = Integer.parseInt(parts[1]);
            int right = Integer.parseInt(parts[2]);
            int bottom = Integer.parseInt(parts[3]);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap == null) {
                return null;
            }
            if (left < 0 || top < 0 || right < 0 || bottom < 0
                    || left + right >= bitmap.getWidth() || top + bottom >= bitmap.getHeight()) {
                bitmap.recycle();
                return null;
            }
            return new BubbleDrawable(bitmap, new Rect(left, top, right, bottom));
        } catch (Exception e) {
            return null;
        }
    }

    private static class BubbleDrawable extends Drawable {
        private final Bitmap bitmap;
        // fixed border widths, not a rectangle
        private final Rect insets;
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        private final Rect src = new Rect();
        private final Rect dst = new Rect();

        BubbleDrawable(Bitmap bitmap, Rect insets) {
            this.bitmap = bitmap;
            this.insets = insets;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            if (b.isEmpty()) {
                return;
            }
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            float scaleX = Math.min(1f, b.width() / (float) (insets.left + insets.right + 1));
            float scaleY = Math.min(1f, b.height() / (float) (insets.top + insets.bottom + 1));
            float scale = Math.min(scaleX, scaleY);
            int l = Math.round(insets.left * scale);
            int t = Math.round(insets.top * scale);
            int r = Math.round(insets.right * scale);
            int bo = Math.round(insets.bottom * scale);

            int[] srcX = {0, insets.left, bw - insets.right, bw};
            int[] srcY = {0, insets.top, bh - insets.bottom, bh};
            int[] dstX = {b.left, b.left + l, b.right - r, b.right};
            int[] dstY = {b.top, b.top + t, b.bottom - bo, b.bottom};
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    if (srcX[col] == srcX[col + 1] || srcY[row] == srcY[row + 1]
                            || dstX[col] >= dstX[col + 1] || dstY[row] >= dstY[row + 1]) {
                        continue;
                    }
                    src.set(srcX[col], srcY[row], srcX[col + 1], srcY[row + 1]);
                    dst.set(dstX[col], dstY[row], dstX[col + 1], dstY[row + 1]);
                    canvas.drawBitmap(bitmap, src, dst, paint);
                }
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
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
    }
}
