/*
 * Builds the dock background image on a worker thread and hands the bitmap to the main thread
 * through a Handler. A resource is first decoded at reduced size and blurred, or a given bitmap is
 * blurred. makeBgBlur then draws either the theme's dock image, or a strip cut from the blurred
 * image and tinted with a colour, in a rounded bar or a full-width style.
 */
package com.bridatia.iconchanger.launcher.view.bottom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.RemiTheme;

public class ViewBgBot extends ImageView {

    /**
     * Bound to the main looper because makeBgBlur runs on background threads while setImageBitmap
     * must run on the UI thread; null bitmaps are ignored.
     */
    private final Handler handler;
    private final MyApp myApp;

    public ViewBgBot(Context context) {
        super(context);
        // The context must be an Activity whose Application is MyApp, or the casts throw
        // ClassCastException.
        myApp = (MyApp) ((Activity) context).getApplication();
        setScaleType(ScaleType.FIT_CENTER);
        setAlpha(0.98f);
        handler = new Handler(Looper.getMainLooper(), msg -> {
            Bitmap b = (Bitmap) msg.obj;
            if (b != null) {
                setImageBitmap(b);
            }
            return true;
        });

    }

    public void setImageRes(int idRes) {
        new Thread(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, one sixteenth of the pixels, before
            // blurring.
            options.inSampleSize = 4;
            options.inDither = false;
            options.inPurgeable = true;
            Bitmap bmTemp = BitmapFactory.decodeResource(getResources(), idRes, options);
            Bitmap b = OtherUtils.fastBlur(bmTemp, 0.3f, 25);
            makeBgBlur(b);
        }).start();
    }

    public void setImageBm(Bitmap bmTemp) {
        new Thread(() -> {
            if (bmTemp != null) {
                Bitmap b = OtherUtils.fastBlur(bmTemp, 0.3f, 25);
                makeBgBlur(b);
            } else makeBgBlur(null);
        }).start();

    }

    private void makeBgBlur(Bitmap bm) {
        int color = Color.parseColor("#bbbbbb");
        RemiTheme remiTheme = myApp.remiTheme;
        if (remiTheme != null && remiTheme.itemDock != null) {
            // A theme image takes priority; if it fails to decode, the method falls through to the
            // blur path with the default grey, because color is only replaced when no image is
            // named.
            if (remiTheme.itemDock.image != null && !remiTheme.itemDock.image.isEmpty()) {
                Bitmap img = BitmapFactory.decodeFile(myApp.getPathImage(remiTheme.itemDock.image));
                if (img != null) {
                    // A 1080 px screen gives w=1022 and h=260.
                    int w = (int) (getResources().getDisplayMetrics().widthPixels * 94.7F / 100.0F);
                    int h = (int) (getResources().getDisplayMetrics().widthPixels * 24.1F / 100.0F);

                    // The height after scaling to width w with the aspect ratio kept. For a
                    // 1000×200 image that is 204, so it is centred with top=28; taller images are
                    // stretched to fill w×h.
                    int newHeight = img.getHeight() * w / img.getWidth();
                    Bitmap newImg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(newImg);
                    if (newHeight < h) {
                        int top = (h - newHeight) / 2;
                        canvas.drawBitmap(img, null, new RectF(0, top, w, h - top), null);
                    } else {
                        canvas.drawBitmap(img, null, new RectF(0, 0, w, h), null);
                    }
                    Message message = new Message();
                    message.what = 1;
                    message.obj = newImg;
                    handler.sendMessage(message);
                    return;
                }
            } else {
                // Color.parseColor throws IllegalArgumentException on a malformed theme colour
                // string.
                color = Color.parseColor(remiTheme.itemDock.color);
            }
        }


        // Cuts a strip from the bottom of the blurred bitmap, 25.1% of its width tall with side
        // and bottom margins of 2.7%. A 300×600 bitmap gives height 75, x 8 and top 517, so the
        // source rectangle is (8,517)–(292,592).
        int top = 0, height = 0, x = 0;
        if (bm != null) {
            height = (int) (bm.getWidth() * 25.1F / 100.0f);
            x = (int) (bm.getWidth() * 2.7F / 100f);
            top = bm.getHeight() - x - height;
        }

        int w;

        boolean isPhone8 = MyShare.getStylePhone8(getContext());
        if (!isPhone8)
            w = (int) (getResources().getDisplayMetrics().widthPixels * 94.7F / 100.0F);
        else
            w = (int) (getResources().getDisplayMetrics().widthPixels);
        int h = (int) (getResources().getDisplayMetrics().widthPixels * 24.1F / 100.0F);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        Bitmap newImg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newImg);
        if (!isPhone8) {
            // Corner radius is one eleventh of the width, about 92.9 for w=1022.
            float round = w / 11.0f;
            if (bm != null) {
                canvas.drawRoundRect(new RectF(0, 0, w, h), round, round, paint);
                // SRC_IN keeps the strip only where the rounded rectangle was drawn, which clips
                // the corners.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bm, new Rect(x, top, bm.getWidth() - x, top + height), new Rect(0, 0, w, h), paint);
                paint.setXfermode(null);
            }
            // setAlpha replaces the colour's alpha, so a translucent 120/255 layer of the colour
            // tints the bar.
            paint.setAlpha(120);
            canvas.drawRoundRect(new RectF(0, 0, w, h), round, round, paint);
        } else {
            if (bm != null) {
                // setFlags replaces every flag, anti-aliasing included, with bitmap filtering
                // only.
                paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                canvas.drawBitmap(bm, new Rect(x, top, bm.getWidth() - x, top + height), new Rect(0, 0, w, h), paint);
            }
            paint.setAlpha(120);
            canvas.drawPaint(paint);
        }

        // Posting to the main-looper handler applies the result on the UI thread.
        Message message = new Message();
        message.what = 1;
        message.obj = newImg;
        handler.sendMessage(message);
    }

}
