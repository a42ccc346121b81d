/*
 * Shows a full-screen weather page built in code, with a loading spinner and a reload button
 * centred over it. Start-up requires fine and coarse location permission. Then getWeather either
 * shows weather cached in MyShare when it is under two hours old, or locates the device and asks
 * GetWeather for fresh data, which comes back through a shared Handler. Failures go to
 * showDialogStatus, which picks an internet, location or no-data message and offers settings, a
 * retry or closing the page. The inner ViewWeather owns the cards and reveals them once a non-null
 * ItemWeather arrives.
 */
package com.bridatia.iconchanger.launcher.ui.weather;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bridatia.iconchanger.launcher.BaseActivityOverlayNotification;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.dialog.DialogNotification;
import com.bridatia.iconchanger.launcher.dialog.DialogResult;
import com.bridatia.iconchanger.launcher.ui.custom.ViewLoading;
import com.bridatia.iconchanger.launcher.ui.weather.utils.OverScrollView;
import com.bridatia.iconchanger.launcher.ui.weather.view.BaseViewWeather;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewCurrentTop;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewFeel;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewHumidity;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewPressure;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewRain;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewSun;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewUv;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewVisibility;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewWeatherDays;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewWeatherHour;
import com.bridatia.iconchanger.launcher.ui.weather.view.ViewWind;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.CheckUtils;
import com.bridatia.iconchanger.launcher.utils.LocationResult;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.item.Weather;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.GetWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.UtilsWeather;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.welnotix.remiads.native_ads.ViewNativeAds;
import com.welnotix.remiads.utils.RmSave;
import com.welnotix.remiads.utils.RmUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityWeather extends BaseActivityOverlayNotification {
    /**
     * Status codes for showDialogStatus, whose callers pass the matching literals 0, 1 and 2.
     * Codes 0 and 1 lead to Wi-Fi or location settings, and 2 offers a retry.
     */
    private static final int INTERNET_OFF = 0;
    private static final int LOCATION_OFF = 1;
    private static final int NO_STATUS = 2;
    /**
     * Rebuilt on each network fetch in getWeather on the calling thread's looper, then passed to
     * GetWeather and read again by the onShowError fallback.
     */
    private Handler handler;
    private ImageView imReload;
    private ViewLoading viewLoading;
    private ViewWeather weather;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        ViewWeather viewWeather = new ViewWeather(this);
        this.weather = viewWeather;
        setContentView(viewWeather);
        ViewLoading viewLoading = new ViewLoading(this);
        this.viewLoading = viewLoading;
        viewLoading.setTranY(0.0f);
        // Overlay sizes scale with screen width. At 1080 px wide, the reload padding is 21 px and
        // both overlay squares are 180 px.
        int width = getResources().getDisplayMetrics().widthPixels;
        int small = width / 50;
        int big = width / 6;
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(big, big);
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, so the spinner sits in the middle of the
        // page.
        params1.addRule(13);
        this.weather.addView(this.viewLoading, params1);
        ImageView imageView = new ImageView(this);
        this.imReload = imageView;
        imageView.setImageResource(R.drawable.ic_reload);
        this.imReload.setPadding(small, small, small, small);
        // Hidden until showDialogStatus reveals it after a failure.
        this.imReload.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(big, big);
        params2.addRule(13);
        this.weather.addView(this.imReload, params2);
        // A retry skips the permission check and goes straight to getWeather, restarting the
        // spinner first.
        this.imReload.setOnClickListener(v -> {
            this.imReload.setVisibility(View.GONE);
            this.viewLoading.startAnim();
            getWeather();
        });
        // The spinner runs from the start and is stopped when weather is shown or when
        // showDialogStatus runs.
        this.viewLoading.startAnim();
        checkPer();
    }

    /**
     * Both fine and coarse location must already be held to skip the request. Otherwise Dexter
     * asks for both.
     */
    private void checkPer() {
        if (CheckUtils.checkPer(this, Manifest.permission.ACCESS_FINE_LOCATION) && CheckUtils.checkPer(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Ads load only after permission succeeds, on either path, so a denied request closes
            // the page without loading them.
            this.weather.loadAds();
            getWeather();
            return;
        }
        Dexter.withContext(this).withPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    ActivityWeather.this.weather.loadAds();
                    ActivityWeather.this.getWeather();
                    return;
                }
                // Any denial, including a partial one, shows a toast and closes the activity.
                OtherUtils.myToast(ActivityWeather.this, ActivityWeather.this.getString(R.string.permission_denied));
                ActivityWeather.this.finish();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continues straight to the system prompt without showing an explanation first.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Takes one of three paths. No internet shows status 0. Data saved under two hours ago is
     * shown from MyShare without locating. Otherwise the device is located and fresh weather is
     * fetched.
     */
    private void getWeather() {
        if (!RmUtils.isInternetAvailable(this)) {
            showDialogStatus(0);
        } else if (Math.abs(MyShare.getTimeUpdateWeather(this) - System.currentTimeMillis()) < 7200000) {
            this.viewLoading.stopAnim();
            // A null cached item passes to updateWeather, which then changes nothing, and this
            // path shows no dialog.
            this.weather.updateWeather(MyShare.getDataWeather(this));
        } else {
            // The message content is not read. The callback reloads the weather saved through
            // MyShare and shows status 2 when none is stored. It does nothing once the activity is
            // ending, so views of a closed page are not touched.
            this.handler = new Handler(msg -> {
                if (!isDestroyed() && !isFinishing() && !isChangingConfigurations()) {
                    this.viewLoading.stopAnim();
                    ItemWeather item = MyShare.getDataWeather(this);
                    this.weather.updateWeather(item);
                    if (item == null) {
                        showDialogStatus(2);
                    }
                }
                return true;
            });
            // Location arrives asynchronously, so both callbacks recheck the activity state before
            // acting.
            OtherUtils.getLocation(this, new LocationResult() {
                @Override
                public void onResult(String[] latlon) {
                    // A null latlon is handled the same way as a lookup error.
                    if (latlon == null) {
                        onShowError();
                    } else if (!ActivityWeather.this.isDestroyed() && !ActivityWeather.this.isFinishing() && !ActivityWeather.this.isChangingConfigurations()) {
                        String address = OtherUtils.getAddress(ActivityWeather.this, latlon[0], latlon[1]);
                        // Saved so that a later failed lookup can fall back to these coordinates
                        // in onShowError.
                        MyShare.putLoc(ActivityWeather.this, latlon[0], latlon[1]);
                        GetWeather.getWeather(ActivityWeather.this, latlon[0], latlon[1], address, ActivityWeather.this.handler);
                    }
                }

                @Override
                public void onShowError() {
                    if (!ActivityWeather.this.isDestroyed() && !ActivityWeather.this.isFinishing() && !ActivityWeather.this.isChangingConfigurations()) {
                        // Location services being off gives status 1, which points the user to
                        // location settings.
                        if (!CheckUtils.checkLocation(ActivityWeather.this)) {
                            ActivityWeather.this.showDialogStatus(1);
                            return;
                        }
                        // Falls back to the last coordinates saved by putLoc. If either part is
                        // empty, status 2 is shown instead.
                        String[] latlon = MyShare.getLoc(ActivityWeather.this);
                        if (latlon[0].isEmpty() || latlon[1].isEmpty()) {
                            ActivityWeather.this.showDialogStatus(2);
                            return;
                        }
                        // Fetches with the saved coordinates, reporting through the same handler
                        // as a fresh lookup.
                        GetWeather.getWeather(ActivityWeather.this, latlon[0], latlon[1], OtherUtils.getAddress(ActivityWeather.this, latlon[0], latlon[1]), ActivityWeather.this.handler);
                    }
                }
            });
        }
    }

    /**
     * Stops the spinner and shows the reload button before the dialog appears.
     */
    private void showDialogStatus(final int status) {
        this.viewLoading.stopAnim();
        this.imReload.setVisibility(View.VISIBLE);
        // Status 1 gives the location message, 2 the no-data message and anything else the
        // internet message. The button reads try-again for 2 and go-to-settings otherwise.
        int id1 = R.string.error_internet;
        if (status == 1) {
            id1 = R.string.error_location;
        }
        new DialogNotification(this, getString(R.string.error), getString(status == 2 ? R.string.error_none : id1), getString(status == 2 ? R.string.try_again : R.string.go_setting), new DialogResult() {
            @Override
            public void onAction() {
                if (status == ActivityWeather.NO_STATUS) {
                    // Retries after a 300 ms delay through the full getWeather path, including the
                    // cache check.
                    new Handler().postDelayed(ActivityWeather.this::getWeather, 300);
                } else if (status == 0) {
                    // Status 0 opens Wi-Fi settings, and any other status besides 2 opens location
                    // settings.
                    ActionUtils.openSettingWifi(ActivityWeather.this);
                } else {
                    ActionUtils.openLocation(ActivityWeather.this);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling any error dialog closes the weather page.
                ActivityWeather.this.finish();
            }
        }).show();
    }

    /**
     * Root content view: a full-size background image, a top summary view, and below it a scroll
     * view holding cards that stay invisible until updateWeather fills them.
     */
    class ViewWeather extends RelativeLayout {
        /**
         * The ten cards updateWeather fills, in creation order. The ad view and the spacer views
         * are not in it.
         */
        private final ArrayList<BaseViewWeather> arrBaseView = new ArrayList();
        private final ImageView imBg;
        private final ViewCurrentTop viewCurrentTop;
        /**
         * Stays null when RmSave.getPay is true, which makes loadAds do nothing.
         */
        private ViewNativeAds adView;
        private final LinearLayout llContent;

        public ViewWeather(Context context) {
            super(context);
            // All spacing scales with width. At 1080 px, the side margin mar is 54 px and the gap
            // space is 30 px.
            int width = getResources().getDisplayMetrics().widthPixels;
            int mar = width / 20;
            int space = width / 35;
            ImageView imageView = new ImageView(context);
            this.imBg = imageView;
            imageView.setBackgroundResource(R.drawable.bg_weather_fist);
            // -1, -1 is MATCH_PARENT in both directions, so the background fills the page.
            addView(this.imBg, -1, -1);
            ViewCurrentTop viewCurrentTop2 = new ViewCurrentTop(context, this);
            this.viewCurrentTop = viewCurrentTop2;
            ScrollView scrollView = new ScrollView(context);
            new OverScrollView(scrollView, viewCurrentTop2);
            RelativeLayout.LayoutParams scrParams = new RelativeLayout.LayoutParams(-1, -1);
            // Rule 3 is RelativeLayout.BELOW, which places the scroll view under the top view by
            // its id.
            scrParams.addRule(3, this.viewCurrentTop.getIdView());
            addView(scrollView, scrParams);
            LinearLayout linearLayout = new LinearLayout(context);
            this.llContent = linearLayout;
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Width matches the parent and height wraps the content, so the column grows with its
            // cards and scrolls.
            scrollView.addView(this.llContent, -1, -2);
            ViewWeatherHour viewWeatherHour = new ViewWeatherHour(context);
            // INVISIBLE rather than GONE keeps each card's space in the layout before data
            // arrives.
            viewWeatherHour.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams paramsHour = new LinearLayout.LayoutParams(-1, -2);
            paramsHour.setMargins(mar, 0, mar, space);
            this.llContent.addView(viewWeatherHour, paramsHour);
            this.arrBaseView.add(viewWeatherHour);
            // The native ad slot between the hourly and daily cards exists only when RmSave.getPay
            // returns false.
            if (!RmSave.getPay(context)) {
                this.adView = new ViewNativeAds(context);
                LinearLayout.LayoutParams paramAds = new LinearLayout.LayoutParams(-1, -2);
                paramAds.setMargins(mar, 0, mar, space);
                this.llContent.addView(this.adView, paramAds);
            }
            ViewWeatherDays viewWeatherDays = new ViewWeatherDays(context);
            viewWeatherDays.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams paramsDays = new LinearLayout.LayoutParams(-1, -2);
            paramsDays.setMargins(mar, 0, mar, space);
            this.llContent.addView(viewWeatherDays, paramsDays);
            this.arrBaseView.add(viewWeatherDays);
            // Two-card rows are 47% of width, 507 px at 1080. Each card has zero width and weight
            // 1, so the two split the row minus the gap evenly.
            int heightRow = (width * 47) / 100;
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsRow1 = new LinearLayout.LayoutParams(-1, heightRow);
            paramsRow1.setMargins(mar, 0, mar, space);
            this.llContent.addView(linearLayout2, paramsRow1);
            ViewUv viewUv = new ViewUv(context);
            viewUv.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams paramsUv = new LinearLayout.LayoutParams(0, -1, 1.0f);
            linearLayout2.addView(viewUv, paramsUv);
            // Fixed spacer, space by space, between the two cards of the row.
            linearLayout2.addView(new View(context), space, space);
            this.arrBaseView.add(viewUv);
            ViewSun viewSun = new ViewSun(context);
            viewSun.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams paramsSun = new LinearLayout.LayoutParams(0, -1, 1.0f);
            linearLayout2.addView(viewSun, paramsSun);
            this.arrBaseView.add(viewSun);
            LinearLayout linearLayout3 = new LinearLayout(context);
            linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsRow2 = new LinearLayout.LayoutParams(-1, heightRow);
            paramsRow2.setMargins(mar, 0, mar, space);
            this.llContent.addView(linearLayout3, paramsRow2);
            ViewWind viewWind = new ViewWind(context);
            viewWind.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams paramsWind = new LinearLayout.LayoutParams(0, -1, 1.0f);
            linearLayout3.addView(viewWind, paramsWind);
            this.arrBaseView.add(viewWind);
            linearLayout3.addView(new View(context), space, space);
            ViewRain viewRain = new ViewRain(context);
            viewRain.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams paramsRain = new LinearLayout.LayoutParams(0, -1, 1.0f);
            linearLayout3.addView(viewRain, paramsRain);
            this.arrBaseView.add(viewRain);
            // This row is 40% of width, 432 px at 1080.
            int heightFeel = (width * 40) / 100;
            LinearLayout linearLayout4 = new LinearLayout(context);
            linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsRow3 = new LinearLayout.LayoutParams(-1, heightFeel);
            paramsRow3.setMargins(mar, 0, mar, space);
            this.llContent.addView(linearLayout4, paramsRow3);
            ViewFeel viewFeel = new ViewFeel(context);
            viewFeel.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams paramsFeel = new LinearLayout.LayoutParams(0, -1, 1.0f);
            linearLayout4.addView(viewFeel, paramsFeel);
            linearLayout4.addView(new View(context), space, space);
            this.arrBaseView.add(viewFeel);
            ViewHumidity viewHumidity = new ViewHumidity(context);
            viewHumidity.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams paramsHumidity = new LinearLayout.LayoutParams(0, -1, 1.0f);
            linearLayout4.addView(viewHumidity, paramsHumidity);
            this.arrBaseView.add(viewHumidity);
            // This row is 45% of width, 486 px at 1080.
            int heightVisibility = (width * 45) / 100;
            LinearLayout linearLayout5 = new LinearLayout(context);
            linearLayout5.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsRow4 = new LinearLayout.LayoutParams(-1, heightVisibility);
            paramsRow4.setMargins(mar, 0, mar, space);
            this.llContent.addView(linearLayout5, paramsRow4);
            ViewVisibility viewVisibility = new ViewVisibility(context);
            viewVisibility.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams paramsVisibility = new LinearLayout.LayoutParams(0, -1, 1.0f);
            linearLayout5.addView(viewVisibility, paramsVisibility);
            this.arrBaseView.add(viewVisibility);
            linearLayout5.addView(new View(context), space, space);
            ViewPressure viewpressure = new ViewPressure(context);
            viewpressure.setVisibility(View.INVISIBLE);
            this.arrBaseView.add(viewpressure);
            LinearLayout.LayoutParams paramsPressure = new LinearLayout.LayoutParams(0, -1, 1.0f);
            linearLayout5.addView(viewpressure, paramsPressure);
            // Trailing blank area at the end of the scroll, one fifth of the width tall (216 px at
            // 1080).
            this.llContent.addView(new View(context), -1, width / 5);
        }

        /**
         * Does nothing for a null item or while the activity is ending. Otherwise it updates the
         * background, the top view and every card.
         */
        public void updateWeather(ItemWeather item) {
            if (item != null && !ActivityWeather.this.isDestroyed() && !ActivityWeather.this.isFinishing() && !ActivityWeather.this.isChangingConfigurations()) {
                // The background is redrawn only when the current weather list has at least one
                // entry, and it uses the first.
                if (!(item.getCurrent() == null || item.getCurrent().getWeather() == null || item.getCurrent().getWeather().size() <= 0)) {
                    UtilsWeather.drawBg(getContext(), this.imBg, (Weather) item.getCurrent().getWeather().get(0), null);
                }
                this.viewCurrentTop.setWeatherCurrent(item);
                // The top padding is read after the top view has taken the new item.
                this.llContent.setPadding(0, this.viewCurrentTop.getSizeTop(), 0, 0);
                Iterator<BaseViewWeather> it = this.arrBaseView.iterator();
                while (it.hasNext()) {
                    BaseViewWeather view = it.next();
                    // Each card is made visible and given the same item.
                    view.setVisibility(View.VISIBLE);
                    view.setWeatherCurrent(item);
                }
            }
        }

        /**
         * Requests the big native ad layout. It does nothing when no ad view was created.
         */
        public void loadAds() {
            if (this.adView != null) {
                this.adView.addAds(ActivityWeather.this, false, com.welnotix.remiads.R.string.na_big);
            }
        }
    }
}
