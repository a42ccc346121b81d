/*
 * Shows a blurred copy of a ViewOrg as a background. When made visible, it draws the ViewOrg into
 * a bitmap at one-eighth size on the UI thread, then Glide blurs that bitmap into this view.
 * Missing input or a failure switches to a blurred default drawable. The handler gets message 1
 * for success and 2 for failure, and the blurring flag allows only one render to be pending at a
 * time.
 */
package com.bridatia.iconchanger.launcher.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.transform.BlurTransformation;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MyViewBlur extends ImageView {
    private final Handler handler;
    private ViewOrg vOrg;
    private Canvas canvas;
    private Bitmap bmBlur;
    /**
     * A zero width or height from storage is replaced by the screen dimensions in the constructor.
     */
    private final int[] size = MyShare.getSizes(getContext());
    private boolean blurring;

    public MyViewBlur(Context context) {
        super(context);

        if (size[0] == 0)
            size[0] = context.getResources().getDisplayMetrics().widthPixels;
        if (size[1] == 0)
            size[1] = context.getResources().getDisplayMetrics().heightPixels;

        setScaleType(ScaleType.CENTER_CROP);
        try {
            if (bmBlur == null && size[0] > 0 && size[1] > 0) {
                // One-eighth scale, for example 1080x2340 becomes 135x292. Math.max keeps each
                // side at least 1 px.
                bmBlur = Bitmap.createBitmap(Math.max(1, size[0] / 8), Math.max(1, size[1] / 8),
                        Bitmap.Config.ARGB_8888);
                if (bmBlur != null) {
                    canvas = new Canvas(bmBlur);
                }
            }
        } catch (OutOfMemoryError e) {
            if (canvas != null) {
                canvas = null;
            }
            if (bmBlur != null) {
                bmBlur.recycle();
                bmBlur = null;
            }
        }

        handler = new Handler(msg -> {
            // Cleared for either message, so the next time the view becomes visible it can start a
            // new render.
            blurring = false;
            if (msg.what == 1) {
                if (bmBlur != null)
                    Glide.with(getContext()).load(bmBlur).apply(new RequestOptions().transform(new BlurTransformation(1f))).into(this);
            } else {
                Glide.with(getContext()).load(R.drawable.im_bg_def_blur).apply(new RequestOptions().transform(new BlurTransformation(0.7f))).into(this);
            }
            return true;
        });
    }

    public void setOrg(ViewOrg vOrg) {
        this.vOrg = vOrg;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // A real render needs a laid-out source (non-zero width) and a bitmap with its canvas;
            // otherwise the default drawable is loaded directly.
            if (vOrg != null && vOrg.getWidth() != 0 && bmBlur != null && canvas != null) {
                makeBm();
            } else {
                Glide.with(getContext()).load(R.drawable.im_bg_def_blur).apply(new RequestOptions().transform(new BlurTransformation(0.7f))).into(this);
            }
        }
    }

    private void makeBm() {
        if (!blurring) {
            blurring = true;
            // On the UI thread, after the current frame: drawing vOrg from another thread races
            // its layout (it crashed on a page swipe).
            post(() -> {
                try {
                    // Saving and restoring the canvas stops the scale from piling up across
                    // repeated renders on the same canvas.
                    int index = canvas.save();
                    try {
                        // Maps full-screen coordinates onto the small bitmap, for example 135 /
                        // 1080 = 0.125.
                        canvas.scale(bmBlur.getWidth() * 1f / size[0], bmBlur.getHeight() * 1f / size[1]);
                        // With no wallpaper, a solid color is filled first so the source is drawn
                        // over a background.
                        if (vOrg.getWallpaperNull()) {
                            canvas.drawColor(Color.parseColor("#73A6C8"));
                        }
                        vOrg.draw(canvas);

                    } catch (Exception ignored) {
                    } finally {
                        canvas.restoreToCount(index);
                        // Drawn after the restore, so this translucent dark overlay covers the
                        // whole bitmap.
                        canvas.drawColor(Color.parseColor("#36000000"));
                    }
                    // Sent even if drawing threw, because the inner catch swallows it. Message 2
                    // is sent only when something outside that block fails, such as canvas.save.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                }
            });
        }
    }
}
