/*
 * Unlike the real uCrop crop screen, which shows an image the user can move, zoom and rotate
 * before confirming, this stub has no UI and crops at once in onCreate.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the uCrop library's crop screen, with no UI: in onCreate it centre-crops the
 * source image (turned upright by its EXIF orientation) to the asked aspect ratio, scales it down
 * to fit the max result size, writes it to the output uri (PNG for a ".png" name, else JPEG) and
 * finishes with RESULT_OK and the output uri, or RESULT_CANCELED when the image cannot be read or
 * written.
 */
public class UCropActivity extends Activity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        boolean done = false;
        if (source != null && output != null) {
            try {
                done = crop(source, output,
                        intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f),
                        intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f),
                        intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                        intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            } catch (IOException | RuntimeException | OutOfMemoryError e) {
                done = false;
            }
        }
        if (done) {
            // The real activity's result also carries the crop's aspect ratio, output width,
            // height and offsets; this stub puts only the output uri.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } else {
            // On a failure the real library returns UCrop.RESULT_ERROR with the error attached for
            // UCrop.getError; this stub returns RESULT_CANCELED with no error.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean crop(Uri source, Uri output, float aspectX, float aspectY, int maxWidth, int maxHeight)
            throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int degrees = rotation(source);
        boolean turned = degrees == 90 || degrees == 270;
        int[] crop = cropSize(turned ? options.outHeight : options.outWidth,
                turned ? options.outWidth : options.outHeight, aspectX, aspectY);
        int[] out = fitSize(crop[0], crop[1], maxWidth, maxHeight);

        // Decoding at a power-of-two fraction keeps memory low while the crop still covers the
        // output size.
        int sample = 1;
        while (crop[0] / (sample * 2) >= out[0] && crop[1] / (sample * 2) >= out[1]) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = open(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            return false;
        }
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (upright != bitmap) {
                bitmap.recycle();
            }
            bitmap = upright;
        }

        int[] decodedCrop = cropSize(bitmap.getWidth(), bitmap.getHeight(), aspectX, aspectY);
        int left = (bitmap.getWidth() - decodedCrop[0]) / 2;
        int top = (bitmap.getHeight() - decodedCrop[1]) / 2;
        Bitmap result = Bitmap.createBitmap(out[0], out[1], Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap,
                new Rect(left, top, left + decodedCrop[0], top + decodedCrop[1]),
                new Rect(0, 0, out[0], out[1]),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        bitmap.recycle();

        String name = output.getLastPathSegment();
        // The real library takes the format from its options, JPEG by default, and not from the
        // output name; this stub writes PNG for a ".png" name.
        boolean png = name != null && name.toLowerCase().endsWith(".png");
        boolean written;
        try (OutputStream stream = create(output)) {
            written = result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, stream);
        }
        result.recycle();
        return written;
    }

    /**
     * The largest width x height of the asked ratio inside width x height; the whole image when no
     * ratio is asked.
     */
    private static int[] cropSize(int width, int height, float aspectX, float aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return new int[]{width, height};
        }
        float ratio = aspectX / aspectY;
        if ((float) width / height > ratio) {
            return new int[]{Math.max(1, Math.round(height * ratio)), height};
        }
        return new int[]{width, Math.max(1, Math.round(width / ratio))};
    }

    /**
     * width x height scaled down, keeping its ratio, to fit maxWidth x maxHeight (0 = no limit);
     * never scaled up.
     */
    private static int[] fitSize(int width, int height, int maxWidth, int maxHeight) {
        float scale = 1f;
        if (maxWidth > 0) {
            scale = Math.min(scale, (float) maxWidth / width);
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, (float) maxHeight / height);
        }
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    private int rotation(Uri source) {
        // The real library reads EXIF orientation with its own header parser on every API level;
        // this stub leaves the image unrotated below Android N.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        try (InputStream in = open(source)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
        return 0;
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private OutputStream create(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return new FileOutputStream(file);
        }
        OutputStream out = getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("cannot write " + uri);
        }
        return out;
    }
}
