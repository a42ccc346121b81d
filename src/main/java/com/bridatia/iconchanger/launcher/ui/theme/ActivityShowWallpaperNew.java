/*
 * Shows one wallpaper, read as JSON from the "action_data" extra, with buttons to share it, set it
 * as wallpaper or download it. Each button stores its action in status and calls onDownload. When
 * a thumb is present, onDownload fetches the large image on a worker thread, reshapes it to the
 * screen's proportions and saves it. The worker posts the outcome to a main-thread Handler, which
 * hides the download button and then runs actionDone; actionDone shares or applies the image,
 * going through a media scan below Android Q. The layout is an inner class that reads
 * itemWallpaper and status, so it can only be built after the item is parsed.
 */
package com.bridatia.iconchanger.launcher.ui.theme;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bridatia.iconchanger.launcher.BaseActivity;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.dialog.DialogLoad;
import com.bridatia.iconchanger.launcher.ui.custom.ViewLoading;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.item.ItemWallpaper;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.SaveUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnotix.remiads.native_ads.ViewNativeAds;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;

/**
 * Holds the parsed item and the action state that the UI thread, the download thread and the
 * handler share.
 */
public class ActivityShowWallpaperNew extends BaseActivity {

    /**
     * Action codes that the three buttons store in status. The handler also uses STATUS_SHARE as
     * the worker's success message and STATUS_SAVE as its failure message.
     */
    private static final int STATUS_WALLPAPER = 1;
    private static final int STATUS_SHARE = 2;
    private static final int STATUS_SAVE = 3;

    private DialogLoad dialogLoad;
    private ItemWallpaper itemWallpaper;
    private Handler handler;
    /**
     * Last tapped action. actionDone reads it only after a download finishes, so the most recent
     * tap decides what the finished download does.
     */
    private int status;
    /**
     * Set after a successful save. Once thumb has been cleared, onDownload uses it to choose
     * between the direct path and the media-scan path.
     */
    private boolean saved;
    private ViewShowWallpaper viewShowWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown while the worker thread runs and cancelled by the handler on either outcome.
        dialogLoad = new DialogLoad(this);
        String data = getIntent().getStringExtra("action_data");
        // With no payload there is nothing to show, so the activity closes before any view is set;
        // onDestroy then finds viewShowWallpaper null.
        if (data == null || data.isEmpty()) {
            finish();
            return;
        }
        // TypeToken supplies the target Type for Gson. A JSON null literal makes fromJson return
        // null, which the next check handles.
        Type type = new TypeToken<ItemWallpaper>() {
        }.getType();
        itemWallpaper = new Gson().fromJson(data, type);
        if (itemWallpaper == null) {
            finish();
            return;
        }
        // Built only after itemWallpaper is set, because its constructor reads large and thumb to
        // pick the image source and to decide whether the download button is visible.
        viewShowWallpaper = new ViewShowWallpaper(this);
        setContentView(viewShowWallpaper);
        // Handler(Callback) binds to the looper of the creating thread, here the main thread, so
        // the worker's messages are handled on the UI thread. The loading dialog is always closed
        // first.
        handler = new Handler(msg -> {
            if (dialogLoad != null && dialogLoad.isShowing())
                dialogLoad.cancel();
            // STATUS_SAVE here means the worker hit an IOException. No state changes, so tapping
            // again fetches the image again.
            if (msg.what == STATUS_SAVE) {
                OtherUtils.myToast(this, R.string.error);
            } else if (msg.what == STATUS_SHARE) {
                OtherUtils.myToast(this, R.string.complete);

                // Clearing thumb sends later taps down onDownload's direct path, so the image is
                // not fetched and saved twice. Because saved is now true, those taps call
                // actionDone(false) on the stored large value.
                itemWallpaper.thumb = null;
                saved = true;
                if (viewShowWallpaper.tvDownload.getVisibility() == View.VISIBLE)
                    viewShowWallpaper.tvDownload.setVisibility(View.GONE);
                // For share and set-wallpaper taps this completes the action. For a download tap,
                // actionDone matches neither status, so the toast and the hidden button are the
                // whole result.
                handler.postDelayed(() -> {
                    actionDone(false);
                }, 200);
            }
            return true;
        });
    }

    /**
     * With no thumb, large is used directly, or as the saved location after a download. Otherwise
     * large is fetched on a background thread, reshaped, saved, and the result is reported through
     * the handler.
     */
    private void onDownload() {
        // An item that never had a thumb leaves saved false, so actionDone(true) parses the
        // original large value directly. After a save, thumb is null and saved is true, so
        // actionDone(false) runs again on the saved value.
        if (itemWallpaper.thumb == null || itemWallpaper.thumb.isEmpty()) {
            actionDone(!saved);
            return;
        }
        if (dialogLoad != null && !dialogLoad.isShowing())
            dialogLoad.show();
        // The network read and bitmap work run off the main thread; every UI effect goes back
        // through handler.
        new Thread(() -> {
            try {
                if (itemWallpaper.large == null)
                    throw new IOException("No image location");
                // Rewrites one host fragment in the address before opening it; other addresses
                // pass through unchanged.
                String path = itemWallpaper.large.replace("www.dropbox", "dl.dropboxusercontent");
                Bitmap bitmap;
                // try-with-resources closes the stream even if decoding throws. decodeStream
                // returns null for data it cannot decode, which the next check turns into an
                // IOException.
                try (InputStream in = new URL(path).openConnection().getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                if (bitmap == null)
                    throw new IOException("Cannot decode image");
                // Both sizes are held as floats so the two ratios below divide without integer
                // truncation.
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                float screenWidth = displayMetrics.widthPixels;
                float screenHeight = displayMetrics.heightPixels;
                float bitmapWidth = bitmap.getWidth();
                float bitmapHeight = bitmap.getHeight();

                float screenRatio = screenWidth / screenHeight; // Tỉ lệ màn hình
                float bitmapRatio = bitmapWidth / bitmapHeight; // Tỉ lệ ảnh

                Bitmap finalBitmap = null;

                // Only images proportionally narrower than the screen are redrawn. Example: a
                // 1080x2400 screen gives 0.45 and a 900x2400 image gives 0.375. That yields
                // targetWidth 900 and targetHeight 900*2400/1080 = 2000, and the image is drawn
                // from the top-left corner of a 900x2000 canvas.
                if (bitmapRatio < screenRatio) {
                    // TRƯỜNG HỢP ẢNH HẸP (Tránh bị Crop):
                    // 1. Giữ nguyên chiều rộng để không bị cắt bên trái/phải
                    int targetWidth = (int) bitmapWidth;
                    // 2. Tính toán chiều cao mới dựa trên tỉ lệ màn hình
                    int targetHeight = (int) (targetWidth * screenHeight / screenWidth);

                    // Tạo một bitmap mới với kích thước tính toán
                    finalBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(finalBitmap);
                    // Vẽ ảnh gốc vào canvas ở toạ độ (0,0), phần dư ra để trống
                    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                } else {
                    // Ảnh rộng hơn hoặc bằng tỉ lệ màn hình: giữ nguyên ảnh
                    finalBitmap = bitmap;
                }

                // The value returned by SaveUtils.saveBitmapStr replaces large, so actionDone
                // later works on the saved copy rather than the remote address. The current
                // millisecond time in the name gives each save a different name.
                itemWallpaper.large = SaveUtils.saveBitmapStr(
                        this,
                        finalBitmap,
                        Bitmap.CompressFormat.JPEG,
                        "image/jpeg",
                        "Example Wallpaper",
                        "launcher_" + System.currentTimeMillis()
                );
                // Success message; the handler then clears thumb, sets saved and schedules
                // actionDone.
                if (handler != null)
                    handler.sendEmptyMessage(STATUS_SHARE);
            } catch (IOException e) {
                // Any IOException, including the missing-location and undecodable cases thrown
                // above, becomes the failure message. Other exception types are not caught here.
                if (handler != null)
                    handler.sendEmptyMessage(STATUS_SAVE);
            }
        }).start();
    }

    /**
     * noDownload true means large still holds the item's original value, which is parsed into a
     * Uri as is; false means large holds the value returned by the save. STATUS_SAVE matches no
     * branch, so only share and set-wallpaper produce an action.
     */
    private void actionDone(boolean noDownload) {
        if (noDownload) {
            if (status == STATUS_SHARE) {
                ActionUtils.shareMore(this, Uri.parse(itemWallpaper.large));
            } else if (status == STATUS_WALLPAPER) {
                ActionUtils.setWallpaper(this, Uri.parse(itemWallpaper.large));
            }
            return;
        }
        // From Android Q the saved value is parsed straight into a Uri. Below Q it is passed to
        // the media scanner as a file path, and the Uri the scan reports is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (status == STATUS_SHARE) {
                ActionUtils.shareMore(this, Uri.parse(itemWallpaper.large));
            } else if (status == STATUS_WALLPAPER) {
                ActionUtils.setWallpaper(this, Uri.parse(itemWallpaper.large));
            }
        } else {
            MediaScannerConnection.scanFile(this, new String[]{itemWallpaper.large}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                }

                // Uses the Uri returned by the scanner rather than large, and reads status at the
                // moment the scan completes.
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if (status == STATUS_SHARE) {
                        ActionUtils.shareMore(ActivityShowWallpaperNew.this, uri);
                    } else if (status == STATUS_WALLPAPER) {
                        ActionUtils.setWallpaper(ActivityShowWallpaperNew.this, uri);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // viewShowWallpaper stays null when onCreate returned early, so the ad view is only
        // released when the layout was built.
        if (viewShowWallpaper != null)
            viewShowWallpaper.vAds.onDestroy();
        super.onDestroy();
    }

    /**
     * Builds the whole screen in code: a title bar, an ad, a card holding the image and a bottom
     * row of buttons. As an inner class, its listeners can write the activity's status and call
     * onDownload.
     */
    class ViewShowWallpaper extends RelativeLayout {

        private final ViewNativeAds vAds;
        private final TextM tvDownload;
        private final ViewLoading viewLoading;

        public ViewShowWallpaper(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            // Every size scales with the screen width. On a 1080px screen w is 43 and the square
            // top buttons are (int)(43*3.5) = 150px.
            int widthScreen = OtherUtils.getWidthScreen(context);
            int w = widthScreen / 25;
            int imRe = (int) (w * 3.5f);
            ImageView imBack = new ImageView(context);
            // The fixed ids let the RelativeLayout rules below (ALIGN_TOP, ALIGN_BOTTOM, BELOW,
            // ABOVE) refer to these views.
            imBack.setId(333);
            imBack.setImageResource(R.drawable.ic_back_gray);
            imBack.setPadding(w, 0, w, 0);
            imBack.setOnClickListener(view -> onBackPressed());
            addView(imBack, imRe, imRe);

            ImageView imShare = new ImageView(context);
            imShare.setImageResource(R.drawable.ic_share_wallpaper_gray);
            imShare.setPadding(w, 0, w, 0);
            imShare.setOnClickListener(view -> {
                status = STATUS_SHARE;
                onDownload();
            });
            LayoutParams para = new LayoutParams(imRe, imRe);
            para.addRule(ALIGN_PARENT_END);
            addView(imShare, para);

            TextB tvTitle = new TextB(context);
            tvTitle.setText(R.string.wallpaper);
            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
            String color = "#4D4D4D";
            tvTitle.setupText(Color.parseColor(color), 4.5f);
            // The title is centred horizontally and aligned to the back button's top and bottom,
            // so it takes the bar's height.
            para = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            para.addRule(CENTER_HORIZONTAL);
            para.addRule(ALIGN_TOP, imBack.getId());
            para.addRule(ALIGN_BOTTOM, imBack.getId());
            addView(tvTitle, para);

            LinearLayout lo = new LinearLayout(context);
            lo.setId(334);
            lo.setOrientation(LinearLayout.HORIZONTAL);
            // CHANGING animates the row when tvDownload is set to GONE after a download, letting
            // tvSet widen to fill the row.
            LayoutTransition lt = new LayoutTransition();
            lt.enableTransitionType(LayoutTransition.CHANGING);
            lo.setLayoutTransition(lt);
            para = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            para.addRule(ALIGN_PARENT_BOTTOM);
            para.setMargins(0, 0, 0, w);
            addView(lo, para);

            // Vertical padding for the buttons is 3% of the width, for example 32px on a 1080px
            // screen.
            int h = widthScreen * 3 / 100;
            TextM tvSet = new TextM(context);
            tvSet.setGravity(Gravity.CENTER_HORIZONTAL);
            tvSet.setupText(Color.WHITE, 4.2f);
            tvSet.setText(R.string.set_wallpaper);
            tvSet.setPadding(0, h, 0, h);
            int bg = Color.parseColor("#5FCFBB");
            tvSet.setBackground(OtherUtils.bgSel(bg, w * 2));
            tvSet.setOnClickListener(view -> {
                status = STATUS_WALLPAPER;
                onDownload();
            });
            // Equal weights split the row in half. tvSet has margin w on both sides and tvDownload
            // only on its right, which gives three equal gaps of w.
            LinearLayout.LayoutParams linPara = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            linPara.setMargins(w, 0, w, 0);
            lo.addView(tvSet, linPara);

            tvDownload = new TextM(context);
            tvDownload.setGravity(Gravity.CENTER_HORIZONTAL);
            tvDownload.setupText(Color.WHITE, 4.2f);
            tvDownload.setText(R.string.download);
            tvDownload.setPadding(0, h, 0, h);
            bg = Color.parseColor("#5FCFBB");
            tvDownload.setBackground(OtherUtils.bgSel(bg, w * 2));
            tvDownload.setOnClickListener(view -> {
                status = STATUS_SAVE;
                onDownload();
            });
            linPara = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            linPara.setMargins(0, 0, w, 0);
            lo.addView(tvDownload, linPara);

            //ads
            vAds = new ViewNativeAds(context);
            // Placed below the back button; the image area is laid out between this ad and the
            // button row.
            vAds.setId(6555);
            vAds.addAds(ActivityShowWallpaperNew.this, true, com.welnotix.remiads.R.string.na_small);
            para = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            para.addRule(BELOW, imBack.getId());
            // Ad margin is 1/50 of the width, for example 21px on a 1080px screen.
            int hAd = widthScreen / 50;
            para.setMargins(hAd, hAd, hAd, hAd);
            addView(vAds, para);

            // Fills the space between the ad and the button row and centres the card inside it.
            LinearLayout loImage = new LinearLayout(context);
            loImage.setOrientation(LinearLayout.VERTICAL);
            loImage.setGravity(Gravity.CENTER);
            para = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            para.addRule(ABOVE, lo.getId());
            para.addRule(BELOW, vAds.getId());
            addView(loImage, para);

            CardView cardView = new CardView(context);
            float f = (float) widthScreen / 20;
            cardView.setRadius(f);
            f = (float) widthScreen / 50;
            cardView.setCardElevation(f);
            linPara = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int wIm = widthScreen / 20;
            linPara.setMargins(wIm, hAd, wIm, wIm);
            loImage.addView(cardView, linPara);

            ImageView imWallpaper = new ImageView(context);
            // adjustViewBounds lets the wrap_content image keep the picture's aspect ratio inside
            // the card.
            imWallpaper.setAdjustViewBounds(true);
            cardView.addView(imWallpaper, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            int size = (int) getResources().getDimension(R.dimen.size_im_loading);
            // The spinner is centred on the whole screen and runs until Glide reports success or
            // failure.
            viewLoading = new ViewLoading(context);
            viewLoading.setTranY(0);
            para = new LayoutParams(size, size);
            para.addRule(CENTER_IN_PARENT);
            addView(viewLoading, para);
            viewLoading.startAnim();
            // Prefers the large image and falls back to thumb. Returning false from both listener
            // methods lets Glide still deliver the image or error result to imWallpaper.
            if (itemWallpaper.large != null && !itemWallpaper.large.isEmpty()) {
                Glide.with(this)
                        .load(itemWallpaper.large)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                viewLoading.stopAnim();
                                OtherUtils.myToast(ActivityShowWallpaperNew.this, R.string.error);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                viewLoading.stopAnim();
                                return false;
                            }
                        })
                        .into(imWallpaper);
            } else {
                Glide.with(this)
                        .load(itemWallpaper.thumb)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {
                                viewLoading.stopAnim();
                                OtherUtils.myToast(ActivityShowWallpaperNew.this, R.string.error);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                viewLoading.stopAnim();
                                return false;
                            }
                        })
                        .into(imWallpaper);
            }
            // Without a thumb the download button is hidden, matching onDownload's direct path for
            // such items.
            if (itemWallpaper.thumb == null || itemWallpaper.thumb.isEmpty())
                tvDownload.setVisibility(GONE);
        }

    }
}
