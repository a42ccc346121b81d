/*
 * Shows one theme passed in as JSON, with a native ad, a swipeable preview pager with tab dots,
 * and a bottom panel whose mode is download, premium, loading or apply. The activity parses and
 * checks the theme, then builds ViewShowTheme, which drives the panel through the ModeResult
 * callbacks. Downloading, rating, paying and applying all end by calling onCheck, which re-reads
 * the download folder and picks the panel mode. The activity fields type, arrListTheme and
 * isDownloading are shared with the inner view: they record how a download was unlocked, which
 * themes were taken under premium, and whether back is blocked.
 */
package com.bridatia.iconchanger.launcher.ui.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.bridatia.iconchanger.launcher.BaseActivity;
import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.dialog.DialogDeleteTheme;
import com.bridatia.iconchanger.launcher.dialog.DialogNotification;
import com.bridatia.iconchanger.launcher.dialog.DialogResult;
import com.bridatia.iconchanger.launcher.dialog.RateDialogGetTheme;
import com.bridatia.iconchanger.launcher.service.FileDownloadService;
import com.bridatia.iconchanger.launcher.ui.premium.ActivityGoPremium;
import com.bridatia.iconchanger.launcher.ui.theme.adapter.AdapterPreview;
import com.bridatia.iconchanger.launcher.ui.theme.custom.LayoutModeTheme;
import com.bridatia.iconchanger.launcher.ui.theme.custom.ModeResult;
import com.bridatia.iconchanger.launcher.ui.theme.item.ItemThemeHot;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.RemiTheme;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnotix.remiads.R;
import com.welnotix.remiads.a_pro.MyBilling;
import com.welnotix.remiads.a_pro.MyBillingResult;
import com.welnotix.remiads.native_ads.ViewNativeAds;
import com.welnotix.remiads.utils.RmSave;
import com.welnotix.remiads.utils.RmUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ActivityShowTheme extends BaseActivity {

    /**
     * Unlock sources for the current download; one of them is stored in type and sent as the
     * analytics source.
     */
    private static final String TYPE_RATE = "RATE";
    private static final String TYPE_PREMIUM = "PREMIUM";
    private static final String TYPE_FREE = "FREE";
    private static final String TYPE_PAY = "PAY";
    /**
     * Set while a download runs and read by onBackPressed to block leaving; every path out of
     * downloadTheme clears it except a completion that arrives after the activity is finishing.
     */
    private boolean isDownloading;
    private ViewShowTheme viewShowTheme;
    private MyBilling myBilling;
    /**
     * Names of themes downloaded while premium was active, as stored by MyShare; onApply refuses
     * these when the user is no longer paid.
     */
    private ArrayList<String> arrListTheme;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ItemThemeHot baseItemTheme;
    /**
     * Raw JSON of the theme from the intent, kept so onDelete can return it unchanged in the
     * result.
     */
    private String data;
    /**
     * Null until onDownLoad or onPay picks a source; when onDownLoad matches no case it keeps its
     * old value.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Intent intent = getIntent();
        // Without theme data nothing can be shown, so the activity ends before any view is built.
        // That leaves viewShowTheme null, which is why onResume and onDestroy check it.
        data = intent.getStringExtra("action_data");
        if (data == null || data.isEmpty()) {
            finish();
            return;
        }

        Type type = new TypeToken<ItemThemeHot>() {
        }.getType();
        baseItemTheme = new Gson().fromJson(data, type);
        // The name later becomes a folder and zip name under the download path, so it must be a
        // usable single path component.
        if (baseItemTheme == null || !isThemeNameValid(baseItemTheme.getName())) {
            finish();
            return;
        }

        viewShowTheme = new ViewShowTheme(ActivityShowTheme.this);
        setContentView(viewShowTheme);
        // Once billing is ready, the product list is fetched and the first entry's price is shown
        // in the panel; the update is posted to the UI thread because the callback may run
        // elsewhere.
        myBilling = new MyBilling(ActivityShowTheme.this, false, () -> myBilling.getSkuList(list -> {
            if (list != null && list.size() > 0) {
                String price = ((SkuDetails) list.get(0)).getPrice();
                runOnUiThread(() -> viewShowTheme.layoutModeTheme.setPrice(price));
            }
        }, getString(R.string.id_pay_theme)));
        // Loaded once here; sendFirebase adds to it and onDelete removes from it, each writing it
        // back through MyShare.
        arrListTheme = MyShare.getListThemeBuy(this);
    }

    /**
     * Accepts only a non-empty name that File.getName leaves unchanged, so any separator is
     * rejected: "a/b" gives "b", which differs and fails. The names "." and ".." are refused
     * explicitly.
     */
    private static boolean isThemeNameValid(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && new File(name).getName().equals(name);
    }

    @Override
    public void onBackPressed() {
        if (isDownloading) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from another screen (premium purchase, for example) can change the pay state,
        // so the panel mode is recomputed.
        if (viewShowTheme != null) {
            viewShowTheme.onCheck();
        }
    }

    /**
     * Called only after a successful download. It posts the theme id to the remote download
     * counter on its own thread because execute() blocks, and a network failure is ignored. It
     * then logs an analytics event describing the theme.
     */
    private void sendFirebase() {
        new Thread(() -> {
            RequestBody formBody = new FormBody.Builder()
                    .add("id", baseItemTheme.getId())
                    .add("key", "YOUR_API_KEY")
                    .build();
            Request request = new Request.Builder()
                    .url("http://203.0.113.10:3100/incredownload")
                    .post(formBody).build();
            try {
                new OkHttpClient().newCall(request).execute().close();
            } catch (IOException ignored) {
            }
        }).start();

        Bundle bundle = new Bundle();
        bundle.putString("content", baseItemTheme.getTypeTheme());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, baseItemTheme.getNameDesign());
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, baseItemTheme.getName());
        bundle.putString(FirebaseAnalytics.Param.COUPON, baseItemTheme.getPrice() + "");
        // type is still null if onDownLoad matched no case, so the source is only added when
        // known.
        if (type != null) {
            bundle.putString(FirebaseAnalytics.Param.SOURCE, type);
        }

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // A theme unlocked by premium is remembered so it can be locked again if premium lapses.
        // The list is saved off the main thread.
        if (type != null && type.equals(ActivityShowTheme.TYPE_PREMIUM)) {
            arrListTheme.add(baseItemTheme.getName());
            new Thread(() -> MyShare.putListThemeBuy(ActivityShowTheme.this, arrListTheme)).start();
        }
    }

    @Override
    protected void onDestroy() {
        if (viewShowTheme != null) {
            // Releases the native ad view; it is skipped when onCreate finished early and no view
            // exists.
            viewShowTheme.vAds.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Vertical layout with a weight sum of 100: the pager takes 70 parts and the mode panel 30,
     * while the ad and tab strip take their own size.
     */
    class ViewShowTheme extends LinearLayout {
        private final ViewNativeAds vAds;
        private final LayoutModeTheme layoutModeTheme;
        /**
         * Rating credit from MyShare. While it is above zero, a paid theme can be downloaded; a
         * completed paid download sets it back to 0.
         */
        private int countRate;

        public ViewShowTheme(@NonNull Context context) {
            super(context);
            setBackgroundColor(0xFFFFFFFF);
            setOrientation(LinearLayout.VERTICAL);
            setWeightSum(100);
            countRate = MyShare.getCountRate(context);
            final int widthScreen = OtherUtils.getWidthScreen(context);
            vAds = new ViewNativeAds(context);
            vAds.addAds(ActivityShowTheme.this, true, R.string.na_small);
            LinearLayout.LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int margin = widthScreen / 50;
            layoutParam.setMargins(margin, margin, margin, margin);
            addView(vAds, layoutParam);

            ViewPager2 mViewPager = new ViewPager2(context);
            mViewPager.setOffscreenPageLimit(3);
            ArrayList<String> arrPreview = new ArrayList<>();
            // A non-empty base path means the theme is already local, so preview entries are used
            // as they are. Otherwise null or empty entries are dropped, and each remaining one is
            // prefixed with the server preview folder unless it already contains the external host
            // marker checked here.
            if (baseItemTheme.getBasePath() != null && !baseItemTheme.getBasePath().isEmpty()) {
                arrPreview.addAll(baseItemTheme.getArrPreview());
            } else {
                for (String img : baseItemTheme.getArrPreview()) {
                    if (img == null || img.isEmpty()) {
                        continue;
                    }
                    if (img.contains("dropboxusercontent")) {
                        arrPreview.add(img);
                    } else {
                        arrPreview.add("http://203.0.113.10:3100/themese/preview/" + img);
                    }
                }
            }
            AdapterPreview adapterPreview = new AdapterPreview(arrPreview);
            mViewPager.setAdapter(adapterPreview);
            // The offset per page is three times a tenth of the screen width. For a 1080 px
            // screen, px is 108, so the page at position 1 moves by -324 px and its edge shows
            // beside the current page. The sign is flipped in right-to-left layouts.
            float px = widthScreen / 10f;
            // Shift neighbouring pages so their edges show beside the current one
            mViewPager.setPageTransformer((page, position) -> {
                float myOffset = position * -(px + px * 2);
                if (ViewCompat.getLayoutDirection(mViewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.setTranslationX(-myOffset);
                } else {
                    page.setTranslationX(myOffset);
                }
            });
            LinearLayout.LayoutParams layoutViewPager = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 70);
            addView(mViewPager, layoutViewPager);

            final TabLayout mTabLayout = new TabLayout(context);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            mTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
            // The tab strip is half the screen wide and a twentieth of the width tall, centred.
            LayoutParams tabLayoutF = new LinearLayout.LayoutParams(widthScreen / 2, (widthScreen / 20));
            tabLayoutF.gravity = Gravity.CENTER_HORIZONTAL;
            addView(mTabLayout, tabLayoutF);
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Only tabs given an ImageView by the mediator below can be animated; any
                    // other tab is ignored. The cast assumes bg_item_tab_preview is a
                    // TransitionDrawable.
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    TransitionDrawable backgroundOn = (TransitionDrawable) ((ImageView) tab.getCustomView()).getDrawable();
                    backgroundOn.startTransition(200);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() == null) {
                        return;
                    }
                    TransitionDrawable backgroundOff = (TransitionDrawable) ((ImageView) tab.getCustomView()).getDrawable();
                    backgroundOff.reverseTransition(200);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // Creates one tab per preview page, each showing the transition drawable as a dot;
            // attach() keeps tabs and pages in sync.
            TabLayoutMediator mTabLayoutMediator = new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
                ImageView view = new ImageView(getContext());
                view.setImageResource(com.bridatia.iconchanger.launcher.R.drawable.bg_item_tab_preview);
                tab.setCustomView(view);
            });
            mTabLayoutMediator.attach();

            layoutModeTheme = new LayoutModeTheme(context);
            layoutModeTheme.setModeResult(new ModeResult() {
                @Override
                public void onDownLoad() {
                    // Picks the analytics source in priority order: free, then a rating credit,
                    // then premium. A paid theme with none of these does not set type.
                    if (baseItemTheme.getPrice() == 0) {
                        type = TYPE_FREE;
                    } else if (countRate > 0) {
                        type = TYPE_RATE;
                    } else if (RmSave.getPay(getContext())) {
                        type = TYPE_PREMIUM;
                    }
                    downloadTheme();
                }

                @Override
                public void onApply() {
                    String pathTheme = MyShare.getThemePath(getContext());
                    // The default theme is active when no theme path is stored. In that case the
                    // user is only told it is already applied; otherwise the app theme is reset
                    // and the change is broadcast.
                    if (baseItemTheme.getName().equals(getString(com.bridatia.iconchanger.launcher.R.string.theme_default))) {
                        if (pathTheme.isEmpty()) {
                            OtherUtils.myToast(ActivityShowTheme.this, com.bridatia.iconchanger.launcher.R.string.theme_apply);
                            return;
                        } else {
                            ((MyApp) getApplication()).resetTheme();
                            sendAction();
                            OtherUtils.myToast(ActivityShowTheme.this, com.bridatia.iconchanger.launcher.R.string.done);
                        }
                    } else {
                        // A stored path equal to this theme's folder means it is already active,
                        // so nothing is reloaded.
                        if (pathTheme.equals(baseItemTheme.getBasePath() + "/" + baseItemTheme.getName())) {
                            OtherUtils.myToast(ActivityShowTheme.this, com.bridatia.iconchanger.launcher.R.string.theme_apply);
                            return;
                        }

                        // A non-paid user can still apply bought or free themes; only names
                        // recorded under premium are blocked, and the dialog offers the premium
                        // screen.
                        if (!RmSave.getPay(getContext())) {
                            boolean check = false;
                            for (String s : arrListTheme) {
                                if (s.equals(baseItemTheme.getName())) {
                                    check = true;
                                    break;
                                }
                            }
                            if (check) {
                                new DialogNotification(getContext(), com.bridatia.iconchanger.launcher.R.string.error_apply,
                                        com.bridatia.iconchanger.launcher.R.string.re_apply_theme,
                                        com.bridatia.iconchanger.launcher.R.string.go_premium, new DialogResult() {
                                    @Override
                                    public void onAction() {
                                        startActivity(new Intent(getContext(), ActivityGoPremium.class));
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }).show();
                                return;
                            }
                        }

                        // loadTheme takes the theme folder, and only a successful load goes on to
                        // the wallpaper and broadcast step.
                        boolean status = ((MyApp) getApplication()).loadTheme(baseItemTheme.getBasePath() + "/" + baseItemTheme.getName());
                        if (status) {
                            OtherUtils.myToast(ActivityShowTheme.this, com.bridatia.iconchanger.launcher.R.string.done);
                            changeTheme();
                        } else {
                            OtherUtils.myToast(ActivityShowTheme.this, com.bridatia.iconchanger.launcher.R.string.error);
                        }
                    }
                }

                @Override
                public void onDelete() {
                    // The active theme's folder cannot be removed, so a notice is shown instead of
                    // the confirm dialog.
                    if (MyShare.getThemePath(getContext()).equals(baseItemTheme.getBasePath() + "/" + baseItemTheme.getName())) {
                        new DialogNotification(getContext(), getString(com.bridatia.iconchanger.launcher.R.string.title_not_del_theme),
                                getString(com.bridatia.iconchanger.launcher.R.string.not_del_theme), null).show();
                        return;
                    }
                    new DialogDeleteTheme(getContext(), new DialogResult() {
                        @Override
                        public void onAction() {
                            boolean check = false;
                            for (String s : arrListTheme) {
                                if (s.equals(baseItemTheme.getName())) {
                                    // The loop breaks right after removing, so iteration does not
                                    // go on over the changed list.
                                    arrListTheme.remove(s);
                                    check = true;
                                    break;
                                }
                            }
                            if (check) {
                                MyShare.putListThemeBuy(ActivityShowTheme.this, arrListTheme);
                            }
                            // After the folder is deleted, the caller receives result code -1
                            // (RESULT_OK) with data_pkg set and the original JSON, so it can
                            // refresh that theme.
                            OtherUtils.deleteAllFileInFolder(baseItemTheme.getBasePath() + "/" + baseItemTheme.getName(), true);
                            Intent intent = new Intent();
                            intent.putExtra("data_pkg", true);
                            intent.putExtra("action_data", data);
                            setResult(-1, intent);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                }

                @Override
                public void onRate() {
                    new RateDialogGetTheme(getContext(), () -> {
                        // A finished rating grants one credit, which is saved. onCheck runs a
                        // second later, so the panel switches from premium to download mode.
                        countRate = 1;
                        MyShare.putCountRate(getContext(), countRate);
                        new Handler().postDelayed(() -> ViewShowTheme.this.onCheck(), 1000);
                    }).show();
                }

                @Override
                public void onPay() {
                    myBilling.makePurchase(getString(R.string.id_pay_theme), new MyBillingResult() {
                        @Override
                        public void onPurchasesDone() {
                            // The download starts 900 ms after purchase, and only if the activity
                            // is still alive, so the view is not touched after it goes away.
                            new Handler().postDelayed(() -> {
                                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                                    return;
                                }
                                type = TYPE_PAY;
                                downloadTheme();
                            }, 900);
                        }

                        @Override
                        public void onPurchasesCancel() {
                            OtherUtils.myToast(ViewShowTheme.this.getContext(), com.bridatia.iconchanger.launcher.R.string.error);
                        }

                        @Override
                        public void onNotConnect() {
                            OtherUtils.myToast(ViewShowTheme.this.getContext(), com.bridatia.iconchanger.launcher.R.string.error);
                        }

                        @Override
                        public void onPurchasesProcessing() {
                        }
                    });
                }

                @Override
                public void onGoPremium() {
                    startActivity(new Intent(getContext(), ActivityGoPremium.class));
                }
            });
            addView(layoutModeTheme, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 30));
            onCheck();
        }

        /**
         * Looks for an entry named like the theme in the download folder. A theme that is not
         * downloaded and has price 0 or more shows download mode when it is free, the user is
         * paid, or a rating credit exists. Otherwise it shows premium mode with the credit count.
         * A downloaded theme, or price -1, shows apply mode. Example: price 2, unpaid, countRate 0
         * and no folder gives modePremium(0).
         */
        private void onCheck() {
            String pathTheme = OtherUtils.makePathThemeDownload(getContext());
            File file = new File(pathTheme);
            String[] arrStr = file.list();
            boolean check = false;
            if (arrStr != null && arrStr.length > 0) {
                for (String s : arrStr) {
                    if (s.equals(baseItemTheme.getName())) {
                        check = true;
                        break;
                    }
                }
            }

            if (baseItemTheme.getPrice() >= 0 && !check) {
                if (baseItemTheme.getPrice() == 0 || RmSave.getPay(getContext()) || countRate > 0) {
                    layoutModeTheme.modeDownload();
                } else {
                    layoutModeTheme.modePremium(countRate);
                }
            } else {
                layoutModeTheme.modeApply(baseItemTheme.getName());
            }
        }

        private void changeTheme() {
            RemiTheme remiTheme = ((MyApp) getApplication()).remiTheme;
            // Themes without a background image only need the settings broadcast. Otherwise the
            // background file is decoded and set as wallpaper; a failed decode (null bitmap) or an
            // IOException skips the wallpaper, and the broadcast is still sent 250 ms later.
            if (remiTheme == null || remiTheme.background == null || remiTheme.background.isEmpty()) {
                sendAction();
                return;
            }
            try {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(ActivityShowTheme.this);
                Bitmap bitmap = BitmapFactory.decodeFile(((MyApp) getApplication()).getPathImage(remiTheme.background));
                if (bitmap != null) {
                    myWallpaperManager.setBitmap(bitmap);
                }
            } catch (IOException ignored) {
            }
            new Handler().postDelayed(this::sendAction, 250);
        }

        /**
         * Tells the launcher that settings changed, with notification id 5.
         */
        private void sendAction() {
            Intent intent = new Intent("com.bridatia.iconchanger.launcher.setting_change");
            intent.putExtra("data_id_notification", 5);
            getContext().sendBroadcast(intent);
        }

        private void downloadTheme() {
            // The flag is raised before the connectivity check, so the no-internet path has to
            // clear it again.
            isDownloading = true;
            if (!RmUtils.isInternetAvailable(getContext())) {
                isDownloading = false;
                OtherUtils.myToast(ActivityShowTheme.this, com.bridatia.iconchanger.launcher.R.string.no_internet);
                return;
            }
            // Theme data is a file name on the theme server unless it already holds a full link
            // containing the host marker, in which case it is used as the URL.
            String fileUrl = "https://203.0.113.10:3100/themese/data/" + baseItemTheme.getData();
            if (baseItemTheme.getData().contains("dropboxusercontent")) {
                fileUrl = baseItemTheme.getData();
            }
            layoutModeTheme.modeLoading();
            String pathTheme = OtherUtils.makePathThemeDownload(getContext());
            // The archive is saved as <name>.zip in the download folder, unzipped into a folder
            // named after the theme (the one onCheck looks for), and then the zip is deleted.
            FileDownloadService.DownloadRequest request = new FileDownloadService.DownloadRequest(fileUrl, pathTheme + "/" + baseItemTheme.getName() + ".zip");
            request.setRequiresUnzip(true);
            request.setDeleteZipAfterExtract(true);
            request.setUnzipAtFilePath(pathTheme + "/" + baseItemTheme.getName());
            FileDownloadService.FileDownloader.getInstance(request, new FileDownloadService.OnDownloadStatusListener() {

                @Override
                public void onDownloadStarted() {
                }

                @Override
                public void onDownloadCompleted() {
                    if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                        return;
                    }
                    isDownloading = false;
                    // A paid theme unlocked by a rating uses up the credit, so the next paid theme
                    // needs a new rating or payment.
                    if (baseItemTheme.getPrice() > 0 && countRate > 0) {
                        countRate = 0;
                        MyShare.putCountRate(getContext(), countRate);
                    }
                    OtherUtils.myToast(ActivityShowTheme.this, com.bridatia.iconchanger.launcher.R.string.complete);
                    // Price -1 and the download folder as base path make onCheck show apply mode
                    // and let onApply build basePath/name for this theme.
                    baseItemTheme.setPrice(-1);
                    baseItemTheme.setBasePath(OtherUtils.makePathThemeDownload(getContext()));
                    sendFirebase();
                    onCheck();
                }

                @Override
                public void onDownloadFailed() {
                    // The flag is cleared before the lifecycle check, so a failure that arrives
                    // late still lets back work again.
                    isDownloading = false;
                    if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                        return;
                    }
                    OtherUtils.myToast(ActivityShowTheme.this, com.bridatia.iconchanger.launcher.R.string.error);
                    // Puts the panel back from loading to whichever mode applies now.
                    onCheck();
                }

                @Override
                public void onDownloadProgress(int progress) {
                    if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                        return;
                    }
                    // Progress goes straight to the loading panel; LayoutModeTheme decides how it
                    // is displayed.
                    layoutModeTheme.setProgress(progress);
                }
            }).download(getContext());
        }
    }
}
