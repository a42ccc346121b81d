/*
 * Builds a user-made launcher theme from a name, one mask shape, a font, a tint color, an optional
 * background and replacement app icons. Photo picks go through UCrop into a cache folder, and
 * onActivityResult hands each cropped file back to the ViewMainCustom screen, which holds every
 * choice. Tapping OK starts a worker thread that writes the background, a thumbnail, a preview,
 * the mask, the app icons and a theme.json built from RemiTheme into a new folder. Progress,
 * success and failure reach a main-thread Handler, which closes the dialog and finishes the
 * activity; on success it returns the folder name.
 */
package com.bridatia.iconchanger.launcher.ui.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.BaseActivity;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.adapter.AdapterColor;
import com.bridatia.iconchanger.launcher.custom.TextB;
import com.bridatia.iconchanger.launcher.custom.TextM;
import com.bridatia.iconchanger.launcher.dialog.DialogLoad;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.ui.theme.adapter.AdapterIconCustom;
import com.bridatia.iconchanger.launcher.ui.theme.adapter.AdapterMark;
import com.bridatia.iconchanger.launcher.ui.theme.custom.ViewFontCustom;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.LoadApps;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.SaveUtils;
import com.bridatia.iconchanger.launcher.utils.theme.IconOther;
import com.bridatia.iconchanger.launcher.utils.theme.ItemFolder;
import com.bridatia.iconchanger.launcher.utils.theme.ItemFont;
import com.bridatia.iconchanger.launcher.utils.theme.ItemPkg;
import com.bridatia.iconchanger.launcher.utils.theme.ItemSearch;
import com.bridatia.iconchanger.launcher.utils.theme.ItemTheme;
import com.bridatia.iconchanger.launcher.utils.theme.RemiTheme;
import com.bridatia.iconchanger.launcher.widget.W_countdown.utils.UtilsCountdown;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.welnotix.remiads.native_ads.ViewNativeAds;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Random;

/**
 * Hosts one ViewMainCustom and routes picked and cropped images to it. The pick requests are 3 for
 * an app icon and 4 for the background. Their crops return as 69 and 52.
 */
public class ActivityCustomTheme extends BaseActivity {
    /**
     * pathCache is the folder for cropped files. pathImage is the file the last crop was told to
     * write, and it is read back when that crop's result arrives.
     */
    private String pathCache, pathImage;
    /**
     * Filled piece by piece by the make steps on the worker thread, then serialized whole by
     * makeJson.
     */
    private RemiTheme remiTheme;
    private ViewMainCustom viewMainCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remiTheme = new RemiTheme();
        // The cache folder is emptied with the flag false here. The failure path passes true when
        // it deletes the theme folder.
        pathCache = OtherUtils.makePathThemeCache(this);
        OtherUtils.deleteAllFileInFolder(pathCache, false);
        setContentView(viewMainCustom = new ViewMainCustom(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or crops, or results without an Intent, are ignored, so the earlier icon
        // or background stays in place.
        if (resultCode == RESULT_OK && data != null) {
            // An icon photo was picked. It is cropped square and capped at 256x256, and
            // start(this) uses UCrop's default request code 69, handled below.
            if (requestCode == 3) {
                pathImage = pathCache + "/" + System.currentTimeMillis() + ".jpg";
                UCrop.of(data.getData(), Uri.fromFile(new File(pathImage))).withAspectRatio(256, 256).withMaxResultSize(256, 256).start(this);
            } else if (requestCode == 4) {
                // A background photo was picked. It is cropped to the aspect ratio and size stored
                // by MyShare (width first, then height) and returned under request code 52.
                pathImage = pathCache + "/" + System.currentTimeMillis() + ".jpg";
                int[] sizes = MyShare.getSizes(this);
                UCrop.of(data.getData(), Uri.fromFile(new File(pathImage))).withAspectRatio(sizes[0], sizes[1]).withMaxResultSize(sizes[0], sizes[1]).start(this, 52);
            } else if (requestCode == 69) {
                // pathImage must still hold the destination set when this crop was started; if it
                // is null, only an error toast is shown.
                if (pathImage != null) {
                    viewMainCustom.setPathImage(pathImage);
                } else {
                    OtherUtils.myToast(this, R.string.error);
                }
            } else if (requestCode == 52) {
                if (pathImage != null) {
                    viewMainCustom.setPathBg(pathImage);
                } else {
                    OtherUtils.myToast(this, R.string.error);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The native ad view is torn down before the activity's own teardown.
        viewMainCustom.vAds.onDestroy();
        super.onDestroy();
    }

    /**
     * The whole screen: a top bar, an ad, a scrolling column of option sections, and a fixed OK
     * button. Its fields carry the user's choices to the build thread started by apply.
     */
    class ViewMainCustom extends LinearLayout {
        /**
         * Created on the main thread in the constructor, so the worker thread can post to it. It
         * handles 1 for success, 2 for failure, and any other code (sendMessage uses 3) for a
         * status text.
         */
        private final Handler handler;

        private final AdapterIconCustom adapterIconCustom;
        private final ViewNativeAds vAds;
        private final ScrollView sv;
        private final EditText edtName;
        private final ArrayList<ItemApplication> arrApps;
        private final ImageView imBackground;
        private final DialogLoad dialogLoad;
        private final ViewFontCustom viewFontCustom;


        /**
         * Cropped background file. setPathBg deletes the file it replaces, so only the latest crop
         * remains.
         */
        private String pathBg;
        /**
         * The final folder name: the typed name with "/" replaced and a millis suffix added. It is
         * also the result extra on success.
         */
        private String themeName;
        /**
         * Asset URL of the chosen mask shape. The icon adapter and makeThumb both read it.
         */
        private String mark;
        /**
         * Output folder, first set in makeBackground. Every later step and the failure handler
         * depend on it.
         */
        private String pathCustom;
        /**
         * Chosen tint. 0 is treated as no color: gray dock overlays and white text.
         */
        private int color;
        /**
         * Shared across build steps. bmBg is decoded in makeBackground and used by makeThumb and
         * makePreview. bmMark is loaded in makeThumb, used by makePreview, makeMark and makeApps,
         * and recycled at the end of makeApps.
         */
        private Bitmap bmBg, bmMark;
        /**
         * The app whose icon is being replaced. It is set before the picker opens and read when
         * the crop result arrives.
         */
        private ItemApplication itemClick;

        public ViewMainCustom(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            dialogLoad = new DialogLoad(context, getString(R.string.init_data));
            arrApps = new ArrayList<>();
            mark = "file:///android_asset/mark/circu.png";
            color = Color.WHITE;

            final int widthScreen = OtherUtils.getWidthScreen(context);
            // Base spacing unit of 1/25 of screen width. For a 1080 px screen, dp is 43 and the
            // top bar height hTop is 150.
            final int dp = widthScreen / 25;
            final int hTop = (int) (3.5f * dp);
            RelativeLayout rlTop = new RelativeLayout(context);
            addView(rlTop, RelativeLayout.LayoutParams.MATCH_PARENT, hTop);
            ImageView icon = new ImageView(context);
            icon.setImageResource(R.drawable.ic_back_gray);
            icon.setPadding(dp, 0, dp, 0);
            icon.setOnClickListener(v -> onBackPressed());
            rlTop.addView(icon, hTop, hTop);
            TextB tvTitle = new TextB(context);
            tvTitle.setText(R.string.custom);
            tvTitle.setGravity(Gravity.CENTER_VERTICAL);
            tvTitle.setupText(Color.parseColor("#4D4D4D"), 4.5f);
            RelativeLayout.LayoutParams pa1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            pa1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pa1.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
            pa1.addRule(RelativeLayout.ALIGN_BOTTOM, icon.getId());
            rlTop.addView(tvTitle, pa1);

            vAds = new ViewNativeAds(context);
            vAds.addAds(ActivityCustomTheme.this, true, com.welnotix.remiads.R.string.na_small);
            LayoutParams p0 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int dp5 = widthScreen / 50;
            p0.setMargins(dp5, dp5, dp5, dp5);
            addView(vAds, p0);

            sv = new ScrollView(context);
            sv.setFillViewport(true);
            // Height 0 with weight 1 gives the scroll view all height left between the ad and the
            // OK button.
            addView(sv, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

            LinearLayout lnSv = new LinearLayout(context);
            lnSv.setOrientation(VERTICAL);
            sv.addView(lnSv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            addTitle(R.string.name_theme, lnSv);
            edtName = new EditText(context);
            edtName.setHint(R.string.hint_name_theme);
            edtName.setHintTextColor(Color.parseColor("#afafaf"));
            edtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.1f * widthScreen / 100);
            edtName.setPadding(dp, dp, dp, dp);
            edtName.setBackgroundResource(R.drawable.bg_edt_rename);
            edtName.setTextColor(Color.BLACK);
            // From API 28, the name field uses sans-serif at weight 400; older versions load a
            // bundled asset font instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Typeface typeface = Typeface.create(Typeface.SANS_SERIF, 400, false);
                edtName.setTypeface(typeface);
            } else {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_1.ttf");
                edtName.setTypeface(typeface);
            }
            edtName.setSingleLine();
            edtName.setEllipsize(TextUtils.TruncateAt.END);
            LayoutParams p1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            p1.setMargins(dp, 0, dp, 0);
            lnSv.addView(edtName, p1);

            addTitle(R.string.icons, lnSv);
            RecyclerView rvApp = new RecyclerView(context);
            adapterIconCustom = new AdapterIconCustom(arrApps, mark, this::onItemAppClick);
            rvApp.setAdapter(adapterIconCustom);
            // A horizontal grid with two rows. arrApps starts empty and fills asynchronously, and
            // the adapter is refreshed through the callback.
            rvApp.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
            lnSv.addView(rvApp, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            LoadApps.readAllAppsAsync(getContext(), arrApps, adapterIconCustom::notifyDataSetChanged);

            addTitle(R.string.mark, lnSv);
            ArrayList<String> arrMark = new ArrayList<>();
            // Every file in the assets "mark" folder becomes one selectable shape. If listing
            // fails, the shape list stays empty and the default mark remains.
            try {
                String[] strings = getContext().getAssets().list("mark");
                if (strings != null && strings.length > 0) {
                    for (String e : strings) {
                        arrMark.add("file:///android_asset/mark/" + e);
                    }
                }
            } catch (IOException ignored) {
            }
            RecyclerView rvMark = new RecyclerView(context);
            rvMark.setAdapter(new AdapterMark(arrMark, false, path -> {
                edtName.clearFocus();
                // The choice is stored for the build and also pushed to the icon adapter, so the
                // icon grid previews the new shape.
                mark = path;
                adapterIconCustom.setMark(path);
            }));
            rvMark.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            lnSv.addView(rvMark, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            addTitle(R.string.font, lnSv);
            viewFontCustom = new ViewFontCustom(context);
            viewFontCustom.setEdtName(edtName);
            lnSv.addView(viewFontCustom, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            addTitle(R.string.color, lnSv);
            // The lambda parameter shadows the field, so this.color is needed to store the pick.
            AdapterColor adapterColor = new AdapterColor(ActivityCustomTheme.this, color, color -> {
                edtName.clearFocus();
                this.color = color;
            });
            RecyclerView rvColor = new RecyclerView(context);
            rvColor.setAdapter(adapterColor);
            rvColor.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            lnSv.addView(rvColor, LayoutParams.MATCH_PARENT, -2);

            addTitle(R.string.background, lnSv);
            CardView cvBackground = new CardView(context);
            cvBackground.setCardBackgroundColor(Color.WHITE);
            cvBackground.setCardElevation(widthScreen / 50f);
            cvBackground.setRadius(widthScreen / 70f);
            imBackground = new ImageView(context);
            imBackground.setImageResource(R.drawable.im_place_wallpaper);
            imBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Picks a background photo with request code 4, which onActivityResult crops and
            // returns as 52.
            imBackground.setOnClickListener(v -> {
                edtName.clearFocus();
                ActionUtils.pickPhoto(ActivityCustomTheme.this, 4);
            });
            // A square preview card one third of screen width across, aligned to the end of the
            // column.
            int hWallpaper = widthScreen / 3;
            LayoutParams p3 = new LayoutParams(hWallpaper, hWallpaper);
            p3.gravity = Gravity.END;
            p3.setMargins(dp, dp, dp, dp);
            lnSv.addView(cvBackground, p3);
            cvBackground.addView(imBackground, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lnSv.addView(new View(context), -1, widthScreen / 20);

            TextB tvOk = new TextB(context);
            tvOk.setGravity(Gravity.CENTER);
            tvOk.setText(R.string.ok_creative);
            tvOk.setTextColor(Color.WHITE);
            tvOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.4f * widthScreen / 100);
            tvOk.setBackground(OtherUtils.bgSel(Color.parseColor("#5FCFBB"), widthScreen / 10f));
            tvOk.setOnClickListener(this::apply);
            LayoutParams p2 = new LayoutParams(LayoutParams.MATCH_PARENT, widthScreen * 11 / 100);
            p2.setMargins(dp, dp, dp, dp);
            // Added to the outer layout rather than the scroll column, so the OK button stays
            // visible while the options scroll.
            addView(tvOk, p2);

            // On success the theme name goes back under "action_data". On failure the partly
            // written theme folder is deleted before finishing.
            handler = new Handler(msg -> {
                if (msg.what == 1) {
                    if (dialogLoad.isShowing()) dialogLoad.cancel();
                    OtherUtils.myToast(getContext(), R.string.done);
                    Intent data = new Intent();
                    data.putExtra("action_data", themeName);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (msg.what == 2) {
                    if (dialogLoad.isShowing()) dialogLoad.cancel();
                    OtherUtils.myToast(getContext(), R.string.error);
                    OtherUtils.deleteAllFileInFolder(pathCustom, true);
                    finish();
                } else {
                    dialogLoad.setText((String) msg.obj);
                }
                return true;
            });
        }

        private void addTitle(int name, LinearLayout lnSv) {
            // All sizes scale from screen width. Side and top padding is 1/25 of it, bottom
            // padding 1/45, and text size 3.7%.
            int paddingBottomWP = getResources().getDisplayMetrics().widthPixels;
            TextM tvApp = new TextM(getContext());
            tvApp.setTextColor(Color.parseColor("#959595"));
            //noinspection SuspiciousNameCombination
            tvApp.setPadding(paddingBottomWP / 25, paddingBottomWP / 25, paddingBottomWP / 25, paddingBottomWP / 45);
            tvApp.setText(name);
            tvApp.setTextSize(TypedValue.COMPLEX_UNIT_PX, paddingBottomWP * 3.7f / 100);
            lnSv.addView(tvApp, -1, -2);
        }

        private void onItemAppClick(int pos) {
            edtName.clearFocus();
            // Remembered now because the picked and cropped image arrives later in
            // onActivityResult.
            itemClick = arrApps.get(pos);
            ActionUtils.pickPhoto(ActivityCustomTheme.this, 3);
        }

        public void setPathImage(String path) {
            // A previous crop for this app is deleted before being replaced, so repeated picks do
            // not pile up in the cache.
            if (itemClick.getPathIcon() != null && !itemClick.getPathIcon().isEmpty()) {
                OtherUtils.deleteFile(itemClick.getPathIcon());
            }
            itemClick.setPathIcon(path);
            // Refreshes only the changed cell. Its position is found again through indexOf.
            adapterIconCustom.notifyItemChanged(arrApps.indexOf(itemClick));
        }

        public void setPathBg(String pathBg) {
            if (this.pathBg != null) {
                OtherUtils.deleteFile(this.pathBg);
            }
            this.pathBg = pathBg;
            // Shows the cropped file in the preview card.
            Glide.with(getContext()).load(pathBg).into(imBackground);
        }

        private void apply(View v) {
            themeName = edtName.getText().toString();
            // An empty name scrolls back to the name field and plays the highlight animation
            // instead of building.
            if (themeName.isEmpty()) {
                sv.smoothScrollTo(0, 0);
                edtName.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_highlight));
                return;
            } else {
                // The folder name is the typed name, with any "/" turned into "_", plus "_" and the
                // current millis, for example "Blue_123". The check below compares against that
                // suffixed name.
                themeName = themeName.replace("/", "_") + "_" + System.currentTimeMillis();
            }
            String[] strings = new File(OtherUtils.makePathThemeCustom(getContext())).list();
            if (strings != null && strings.length > 0) {
                for (String e : strings) {
                    if (e.equals(themeName)) {
                        OtherUtils.myToast(ActivityCustomTheme.this, R.string.name_exists);
                        sv.smoothScrollTo(0, 0);
                        edtName.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_highlight));
                        return;
                    }
                }
            }
            // Step order matters. makeBackground creates the folder and decodes bmBg for the
            // thumbnail and preview. makeThumb loads bmMark, which makePreview, makeMark and
            // makeApps use, and makeApps recycles it. The success message is sent only when
            // theme.json was written; makeJson itself sends the failure message. The cache is
            // emptied in both cases.
            dialogLoad.show();
            new Thread(() -> {
                makeBackground();
                makeThumb();
                makePreview();
                makeMark();
                makeColor();
                makeFont();
                makeApps();
                boolean result = makeJson();
                sendMessage(R.string.clear_memory);
                OtherUtils.deleteAllFileInFolder(pathCache, false);
                if (result) {
                    handler.sendEmptyMessage(1);
                }
            }).start();
        }

        private void makeBackground() {
            // The theme folder is created here, so this step must run before any file is written
            // into it.
            pathCustom = OtherUtils.makePathThemeCustom(getContext()) + "/" + themeName;
            File file = new File(pathCustom);
            if (!file.exists()) {
                file.mkdir();
            }
            if (pathBg != null) {
                final File oBg = new File(pathCustom + "/imageBg.jpg");
                try {
                    // bmBg is decoded before the copy. If decoding or copying throws, bmBg is
                    // dropped and any partial imageBg.jpg is deleted, so the theme has no
                    // background entry and the later steps use the plain blue fill.
                    bmBg = BitmapFactory.decodeFile(pathBg);
                    oBg.createNewFile();
                    SaveUtils.writeToFileFromFile(new File(pathBg), oBg);
                    remiTheme.background = "imageBg.jpg";
                } catch (Exception e) {
                    if (bmBg != null) {
                        bmBg.recycle();
                        bmBg = null;
                    }
                    if (oBg.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        oBg.delete();
                    }
                }
            }
        }

        private void makeThumb() {
            int[] res = {R.drawable.im_preview_calendar, R.drawable.im_preview_countdown,
                    R.drawable.im_preview_contact, R.drawable.im_preview_weather};
            // Fixed 400x821 thumbnail canvas. Dock icons are 66 px wide and 14 px apart, and the
            // dock is inset 12 px from the edges.
            int lThumb = 400;
            int hThumb = 821;
            int lApp = 66;
            int mMargin = 14;
            int lmMargin = 12;
            Bitmap bmThumb = Bitmap.createBitmap(lThumb, hThumb, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Canvas canvas = new Canvas(bmThumb);
            // Uses the background only when it is taller than the thumbnail's ratio, drawing its
            // top part scaled down. For a 1080x2340 image, that part is 1080*821/400 = 2216 rows,
            // and 2340 exceeds it.
            if (bmBg != null && bmBg.getHeight() > bmBg.getWidth() * hThumb / lThumb) {
                canvas.drawBitmap(bmBg, new Rect(0, 0, bmBg.getWidth(), bmBg.getWidth() * hThumb / lThumb), new Rect(0, 0, lThumb, hThumb), paint);
            } else {
                canvas.drawColor(Color.parseColor("#5396FF"));
            }

            bmMark = OtherUtils.getBitmapFromAsset(getContext(), mark.replace("file:///android_asset/", ""));
            Paint paint1 = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint1.setStyle(Paint.Style.FILL);
            if (this.color == 0) {
                paint1.setColor(Color.parseColor("#bbbbbb"));
            } else {
                paint1.setColor(this.color);
            }
            paint1.setAlpha(90);
            // The translucent dock bar runs from y 709 to 809 (821-112 to 821-12) with 36.36 px
            // corners.
            canvas.drawRoundRect(new RectF(lmMargin, bmThumb.getHeight() - 112, bmThumb.getWidth() - lmMargin, bmThumb.getHeight() - lmMargin), 36.363636f, 36.363636f, paint1);

            paint1.setAlpha(255);
            // With alpha back at 255 and DST_IN set, this paint is handed to getIconFullInCustom
            // along with the mask for every icon.
            paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            // first four apps go to the dock, the next sixteen fill a 4x4 grid
            int left, top = 0;
            for (int i = 0; i < arrApps.size(); i++) {
                if (i < 4) {
                    Bitmap bButton = arrApps.get(i).getIconFullInCustom(bmMark, null, paint1);
                    // Dock x positions are 12 + (i+1)*14 + i*80, giving 26, 120, 214 and 308 for i
                    // = 0 to 3. Icons span y 726 to 792.
                    float notifyButton = lmMargin + (i + 1) * mMargin + i * 80;
                    canvas.drawBitmap(bButton, null, new RectF(notifyButton, bmThumb.getHeight() - 95, notifyButton + lApp, bmThumb.getHeight() - 29), paint);
                    bButton.recycle();
                } else if (i < 20) {
                    Bitmap bApp = arrApps.get(i).getIconFullInCustom(bmMark, null, paint1);
                    // 60 px cells with 32 px gaps. Columns start at 32, 124, 216 and 308. The top
                    // is (i/4)*32 + (i/4-1)*60, so i=4 is at 32 and i=16 is at 308.
                    left = (i % 4 + 1) * 32 + i % 4 * 60;
                    top = (i / 4 - 1 + 1) * 32 + (i / 4 - 1) * 60;
                    canvas.drawBitmap(bApp, null, new Rect(left, top, left + 60, top + 60), paint);
                    bApp.recycle();
                } else {
                    break;
                }
            }
            // top holds the last drawn grid row. The widget goes 92 px below it, for example at
            // 400 after a full grid. If fewer than five apps exist, top stays 0 and the widget
            // sits at 92.
            top += 92;

            // One of the four widget preview images is chosen at random. Its corners are rounded
            // to height/7 by filling a rounded rectangle and then drawing the image with SRC_IN.
            Bitmap bWidgetTemp = BitmapFactory.decodeResource(getResources(), res[new Random().nextInt(4)]);
            Bitmap bWidget = Bitmap.createBitmap(bWidgetTemp.getWidth(), bWidgetTemp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(bWidget);
            float round = bWidgetTemp.getHeight() / 7f;
            paint1.setXfermode(null);
            canvas1.drawRoundRect(new RectF(0, 0, bWidgetTemp.getWidth(), bWidgetTemp.getHeight()), round, round, paint1);
            paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas1.drawBitmap(bWidgetTemp, 0, 0, paint1);
            bWidgetTemp.recycle();
            canvas.drawBitmap(bWidget, null, new Rect(32, top, 368, top + 158), paint);
            bWidget.recycle();

            OtherUtils.saveFileJPG(pathCustom + "/thumb.jpg", bmThumb);
            remiTheme.thumb = "thumb.jpg";
            bmThumb.recycle();
        }

        private void makePreview() {
            Bitmap bitmap;
            Canvas canvas;
            if (bmBg != null) {
                // Preview width is 700 px and height follows the background's aspect ratio. For
                // 1080x2340 the height is 2340*700/1080 = 1516. Without a background, the stored
                // screen size gives the ratio.
                bitmap = Bitmap.createBitmap(700, bmBg.getHeight() * 700 / bmBg.getWidth(), Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                canvas.drawBitmap(bmBg, null, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
            } else {
                int[] sizes = MyShare.getSizes(getContext());
                bitmap = Bitmap.createBitmap(700, sizes[1] * 700 / sizes[0], Bitmap.Config.ARGB_8888);
                canvas = new Canvas(bitmap);
                canvas.drawColor(Color.parseColor("#5396FF"));
            }
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setStyle(Paint.Style.FILL);
            if (color == 0) {
                paint.setColor(Color.parseColor("#bbbbbb"));
            } else {
                paint.setColor(color);
            }
            paint.setAlpha(90);
            // The dock bar is inset 18 px, 169 px high, with 63.64 px corners. The paint color is
            // then reset to full alpha for the labels: white when no color was chosen.
            canvas.drawRoundRect(new RectF(18, bitmap.getHeight() - 18 - 169, bitmap.getWidth() - 18, bitmap.getHeight() - 18), 63.636364f, 63.636364f, paint);
            paint.setAlpha(255);
            if (color == 0) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(color);
            }
            // The part after the first "/" is passed to drawRectText as the label font. If there
            // is no "/", indexOf gives -1 and the whole string is used.
            String dlNameLabel = viewFontCustom.getMedium();
            int left, top, right, bottom;
            // At most 24 apps: four in the dock and up to five rows of four below.
            for (int i = 0; i < arrApps.size() && i < 24; i++) {
                ItemApplication itemApp = arrApps.get(i);
                // Set again on every pass because the label drawing below clears it.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                Bitmap bApp = itemApp.getIconFullInCustom(bmMark, null, paint);
                if (i < 4) {
                    // Dock cells are 105 px square. Column i spans (i+1)*56 + i*105 to (i+1)*161,
                    // for example 56 to 161 and 217 to 322.
                    canvas.drawBitmap(bApp, null, new RectF((i + 1) * 56 + i * 105, bitmap.getHeight() - 155,
                            (i + 1) * 161, bitmap.getHeight() - 50), null);
                } else {
                    // Grid cells reuse the dock columns. Rows start at y 140 and step by 170, each
                    // with a 30 px label strip from 255 + row*170.
                    left = 56 + (i - 4) % 4 * 161;
                    top = 140 + (i - 4) / 4 * 170;
                    right = ((i - 4) % 4 + 1) * 161;
                    bottom = 245 + (i - 4) / 4 * 170;
                    canvas.drawBitmap(bApp, null, new RectF(left, top, right, bottom), null);
                    paint.setXfermode(null);
                    UtilsCountdown.drawRectText(getContext(), canvas, paint, itemApp.getLabel(), dlNameLabel.substring(dlNameLabel.indexOf("/") + 1), 19.25f, new Rect(left, (i - 4) / 4 * 170 + 255, right, (i - 4) / 4 * 170 + 285));
                }
                bApp.recycle();
            }
            OtherUtils.saveFileJPG(pathCustom + "/im_preview.jpg", bitmap);
            ArrayList<String> prev = new ArrayList<>();
            prev.add("im_preview.jpg");
            remiTheme.prev = prev;
            bitmap.recycle();
        }

        private void makeMark() {
            // bmMark is still alive here because makeApps recycles it only later.
            OtherUtils.saveFile(pathCustom + "/im_mark.png", bmMark);
            remiTheme.mark = "im_mark.png";
        }

        private void makeColor() {
            // With no color, only white text is stored and the per-part theme items keep their
            // defaults. Otherwise alpha is dropped from the color, so 0xFF5FCFBB becomes
            // "#5FCFBB", and every part gets that one string.
            if (color == 0) {
                remiTheme.textColor = "#ffffff";
            } else {
                String e = String.format("#%06X", (color & 0xffffff));
                remiTheme.itemLibrary = new ItemTheme(e);
                remiTheme.itemFolder = new ItemFolder(e);
                remiTheme.itemDock = new ItemTheme(e);
                remiTheme.iconOther = new IconOther(e);
                remiTheme.textColor = e;
                remiTheme.itemSearch = new ItemSearch(e);
            }
        }

        private void makeFont() {
            ItemFont itemFont = new ItemFont();
            itemFont.light = viewFontCustom.getLight();
            itemFont.medium = viewFontCustom.getMedium();
            itemFont.bold = viewFontCustom.getBold();
            remiTheme.itemFont = itemFont;
        }

        /**
         * Only apps given a custom image get an entry. Each image is redrawn through the mask
         * (mask first, then the image with SRC_IN), so it keeps the mask's shape. Apps whose image
         * fails to decode or throws are skipped.
         */
        private void makeApps() {
            ArrayList<ItemPkg> arrPkg = new ArrayList<>();
            for (ItemApplication itemApp : arrApps) {
                if (itemApp.getPathIcon() != null && !itemApp.getPathIcon().isEmpty()) {
                    // The file name is the app label followed by the current millis and ".png".
                    String e = itemApp.getLabel() + "" + System.currentTimeMillis() + ".png";
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(itemApp.getPathIcon());
                        if (bitmap != null) {
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                            Bitmap temp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas1 = new Canvas(temp);
                            canvas1.drawBitmap(bmMark, null, new Rect(0, 0, temp.getWidth(), temp.getHeight()), null);
                            canvas1.drawBitmap(bitmap, null, new Rect(0, 0, temp.getWidth(), temp.getHeight()), paint);
                            OtherUtils.saveFile(pathCustom + "/" + e, temp);
                            temp.recycle();
                            bitmap.recycle();
                            arrPkg.add(new ItemPkg(itemApp.getPkg(), e));
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            // Last use of the shared mask bitmap. Any step reading bmMark must run before this
            // one.
            bmMark.recycle();
            // With no custom icons, arrPkg is not assigned, so RemiTheme keeps whatever default it
            // has.
            if (arrPkg.size() > 0) {
                remiTheme.arrPkg = arrPkg;
            }
        }

        private boolean makeJson() {
            boolean isSuccess = true;
            String json = new Gson().toJson(remiTheme);
            try {
                File file = new File(pathCustom + "/theme.json");
                // An IOException on create or write returns false and posts message 2, which
                // deletes the folder and finishes the activity.
                file.createNewFile();
                try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file))) {
                    outputStreamWriter.write(json);
                }
            } catch (IOException e) {
                isSuccess = false;
                handler.sendEmptyMessage(2);
            }
            return isSuccess;
        }

        private void sendMessage(int ok) {
            Message msg = new Message();
            // Code 3 falls into the handler's default branch, which shows obj as the dialog text.
            msg.what = 3;
            msg.obj = getString(ok);
            handler.sendMessage(msg);
        }
    }
}
