/*
 * Shows a full-screen widget picker over viewOrg: a dimmed background and a panel, rlRun, that
 * holds a search bar and a RecyclerView of previews fed from arrPreview. requestWidget must run
 * first. It saves viewOrg and its status view, attaches this view to viewOrg's rlAll, slides the
 * panel up and fills the list. hideView, or the ScrollOverRv callback, detaches the picker and
 * restores the saved status view. Taps reach PreviewClickResult: built-in widgets are chosen by
 * string resource id, some behind Dexter permission requests, and system widgets go through
 * openSystemWidget. Widget choices other than id 0 end in viewOrg.showSettingWidget with a new
 * setting view and rlRun.
 */
package com.bridatia.iconchanger.launcher.widget.view;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.adapter.AdapterWidgetPreview;
import com.bridatia.iconchanger.launcher.custom.ScrollOverRv;
import com.bridatia.iconchanger.launcher.custom.ViewSearch;
import com.bridatia.iconchanger.launcher.dialog.DialogRequestLockAndControl;
import com.bridatia.iconchanger.launcher.dialog.DialogResult;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.widget.System_widget.DialogChooseWidget;
import com.bridatia.iconchanger.launcher.widget.System_widget.WidgetSystemSetting;
import com.bridatia.iconchanger.launcher.widget.W_analog_clock.SettingAnalogClock;
import com.bridatia.iconchanger.launcher.widget.W_calendar.SettingCalendar;
import com.bridatia.iconchanger.launcher.widget.W_clock.SettingClock;
import com.bridatia.iconchanger.launcher.widget.W_color_clock.SettingColorClock;
import com.bridatia.iconchanger.launcher.widget.W_contact.SettingContact;
import com.bridatia.iconchanger.launcher.widget.W_countdown.SettingCountdown;
import com.bridatia.iconchanger.launcher.widget.W_daycounter.SettingDayCounter;
import com.bridatia.iconchanger.launcher.widget.W_photo.SettingPhoto;
import com.bridatia.iconchanger.launcher.widget.W_pin.SettingBattery;
import com.bridatia.iconchanger.launcher.widget.W_weather.SettingWeather;
import com.bridatia.iconchanger.launcher.widget.W_weather.utils.WeatherUtils;
import com.bridatia.iconchanger.launcher.widget.view.search.ViewSearchWidget;
import com.bridatia.iconchanger.launcher.widget.view.setting.ItemWidgetPreview;
import com.bridatia.iconchanger.launcher.widget.view.setting.PreviewClickResult;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class ViewPickWidget extends RelativeLayout {
    /**
     * The sliding panel; it is animated in and out, and passed to showSettingWidget along with
     * each setting view.
     */
    private final RelativeLayout rlRun;
    private final ViewSearchWidget vSearch;
    private final AdapterWidgetPreview adapterWidgetPreview;
    private final View vBg;
    /**
     * Shared with the adapter; its contents are replaced only on the thread that called
     * requestWidget, each time followed by updateData.
     */
    private final ArrayList<ItemWidgetPreview> arrPreview = new ArrayList<>();
    private ViewOrg viewOrg;
    /**
     * The status view viewOrg had before the picker opened, put back when the picker closes.
     */
    private StatusView statusView;
    private MyApp myApp;

    /**
     * The field is later passed to DialogChooseWidget and WidgetSystemSetting, and the adapter is
     * given it here as well.
     */
    public void setMyApp(MyApp myApp) {
        this.myApp = myApp;
        if (adapterWidgetPreview != null) {
            adapterWidgetPreview.setMyApp(myApp);
        }
    }

    public ViewPickWidget(Context context) {
        super(context);
        vBg = new View(context);
        // Starts fully transparent; requestWidget fades it in over 300 ms, and hideView fades it
        // out.
        vBg.setBackgroundColor(Color.parseColor("#20000000"));
        vBg.setAlpha(0);
        addView(vBg, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // A tap on the overlay that no child handles closes the picker.
        setOnClickListener(view -> hideView());

        // Despite its name, this holds the screen width. On a 1080 px screen, the panel's top
        // margin is 280 px, the search bar is 224 px tall, and the value given to bgTopSearch is
        // 226.
        int padding = getResources().getDisplayMetrics().widthPixels;
        rlRun = new RelativeLayout(context);
        // Scaling of the panel, which hideView resets to 1, is anchored at the panel's top centre.
        rlRun.setPivotX(getResources().getDisplayMetrics().widthPixels / 2f);
        rlRun.setPivotY(0);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.setMargins(0, padding * 26 / 100, 0, 0);
        addView(rlRun, lp);

        vSearch = new ViewSearchWidget(context);
        // The RecyclerView's BELOW rule uses this id to sit under the search bar.
        vSearch.setId(22);
        // Search start, text changes and search end are forwarded unchanged to the adapter.
        vSearch.setSearchResult(new ViewSearch.SearchResult() {
            @Override
            public void startSearch() {
                adapterWidgetPreview.onStartSearch();
            }

            @Override
            public void textSearch(String text) {
                adapterWidgetPreview.onSearch(text);
            }

            @Override
            public void endSearch() {
                adapterWidgetPreview.onStopSearch();
            }
        });

        adapterWidgetPreview = new AdapterWidgetPreview(arrPreview, new PreviewClickResult() {
            @Override
            public void onPreviewClick(int id) {
                // Ids are string resource ids of built-in widgets; id 0 has no widget setting and
                // opens a dialog instead.
                switch (id) {
                    case 0:
                        // The dialog's action calls ActionUtils.ratePkg with a fixed package name;
                        // cancelling does nothing.
                        DialogRequestLockAndControl dialogRequestLockAndControl = new DialogRequestLockAndControl(getContext(),
                                R.string.content_widget,
                                R.drawable.cover_widget,
                                new DialogResult() {
                                    @Override
                                    public void onAction() {
                                        ActionUtils.ratePkg(getContext(), "com.welnotix.widget");
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                        dialogRequestLockAndControl.show();
                        break;
                    case R.string.analog_clock:
                        openWidgetAnalogClock();
                        break;
                    case R.string.battery:
                        openWidgetBattery();
                        break;
                    case R.string.calendar:
                        openWidgetCalendar();
                        break;
                    case R.string.clock:
                        openWidgetClock();
                        break;
                    // Colour clock and weather share one path because both need location
                    // permission and weather data before their setting view opens.
                    case R.string.color_clock:
                    case R.string.weather:
                        checkPer(id);
                        break;
                    case R.string.contacts:
                        openWidgetContact();
                        break;
                    case R.string.countdown:
                        openWidgetCountdown();
                        break;
                    case R.string.day_counter:
                        openWidgetDayCounter();
                        break;
                    case R.string.photo:
                        openWidgetPhotos();
                        break;
                }
            }

            @Override
            public void onItemWidgetClick(ItemWidgetPreview itemWidgetPreview) {
                // A package with one provider opens at once; with several, DialogChooseWidget lets
                // the user pick one, which then takes the same path.
                if (itemWidgetPreview.getInfo().size() == 1) {
                    openSystemWidget(itemWidgetPreview, itemWidgetPreview.getInfo().get(0));
                } else {
                    DialogChooseWidget dialogChooseWidget = new DialogChooseWidget(getContext(), itemWidgetPreview, myApp, info -> {
                        openSystemWidget(itemWidgetPreview, info);
                    });
                    dialogChooseWidget.show();
                }
            }
        });

        rlRun.addView(vSearch, ViewGroup.LayoutParams.MATCH_PARENT, (int) (padding * 20.8f / 100));

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setAdapter(adapterWidgetPreview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapterWidgetPreview.setTheme(true);
        LayoutParams rvLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rvLp.addRule(BELOW, vSearch.getId());
        rlRun.addView(recyclerView, rvLp);

        // The callback detaches the picker and restores the status view, the same end state as
        // hideView but without its fade and slide; viewOrg must already be set by requestWidget.
        new ScrollOverRv(recyclerView, rlRun, true, () -> {
            if (viewOrg.getRlAll().indexOfChild(this) != -1) {
                viewOrg.getRlAll().removeView(this);
            }
            viewOrg.setStatusView(statusView);
        });

        rlRun.setBackground(OtherUtils.bgTopSearch(Color.parseColor("#faf7f7f7"), padding * 21 / 100));
    }

    /**
     * Opens the picker on viewOrg and lists listWidget grouped by app, unless the page shown is 0.
     */
    public void requestWidget(ViewOrg viewOrg, List<AppWidgetProviderInfo> listWidget) {
        this.viewOrg = viewOrg;
        // Starts the panel one viewOrg height below its place, then slides it to 0 over 350 ms.
        rlRun.setTranslationY(viewOrg.getHeight());
        // Saved before forcing DEFAULT, so that hideView and the scroll callback can restore it.
        statusView = viewOrg.getStatusView();
        viewOrg.setStatusView(StatusView.DEFAULT);
        // Skips the add when the picker is already attached, so repeated calls don't add it twice.
        if (viewOrg.getRlAll().indexOfChild(this) == -1) {
            viewOrg.getRlAll().addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        rlRun.animate()
                .translationY(0)
                .setDuration(350)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .start();
        vBg.animate().alpha(1f).setDuration(300).start();
        if (viewOrg.getPageShow() != 0) {
            // This Handler binds to the calling thread's Looper, so the worker's list replaces the
            // adapter's there and the adapter is refreshed after the worker finishes.
            Handler handler = new Handler(msg -> {
                arrPreview.clear();
                arrPreview.addAll((ArrayList<ItemWidgetPreview>) msg.obj);
                adapterWidgetPreview.updateData();
                return true;
            });
            // Groups providers by package. The first provider of a package becomes a new preview
            // only if viewOrg.getArrAllApp has an app with that package; later providers of that
            // package go to setAppInfo on the existing preview. Providers with no matching app are
            // dropped. For providers A1, A2 and B1, where only package A is in the app list, the
            // result is [null, A], with preview A built from A1 and then passed A2.
            new Thread(() -> {
                ArrayList<ItemWidgetPreview> list = new ArrayList<>();
                for (AppWidgetProviderInfo info : listWidget) {
                    boolean notFound = true;
                    for (ItemWidgetPreview preview : list) {
                        if (preview.getApp().getPkg().equals(info.provider.getPackageName())) {
                            preview.setAppInfo(info);
                            notFound = false;
                            break;
                        }
                    }
                    if (notFound) {
                        for (ItemApplication app : viewOrg.getArrAllApp()) {
                            if (app.getPkg().equals(info.provider.getPackageName())) {
                                list.add(new ItemWidgetPreview(app, info));
                                break;
                            }
                        }
                    }
                }
                // Both branches put null at index 0, so the adapter's first row never holds a
                // system widget.
                list.add(0, null);
                handler.obtainMessage(1, list).sendToTarget();
            }).start();
        } else {
            // On page 0 no system widgets are listed; only the null first item remains.
            arrPreview.clear();
            arrPreview.add(0, null);
            adapterWidgetPreview.updateData();
        }
    }

    /**
     * Needs viewOrg set by requestWidget. Fades the background, clears the search, resets the
     * panel's scale and slides the panel below viewOrg; only when that slide ends is the picker
     * detached and the saved status view restored.
     */
    public void hideView() {
        vBg.animate().alpha(0).setDuration(300).start();
        vSearch.resetViewSearch();
        rlRun.animate()
                .scaleX(1)
                .scaleY(1)
                .translationY(viewOrg.getHeight())
                .setDuration(350)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .withEndAction(() -> {
                    if (viewOrg.getRlAll().indexOfChild(this) != -1) {
                        viewOrg.getRlAll().removeView(this);
                    }
                    viewOrg.setStatusView(statusView);
                })
                .start();
    }

    /**
     * Opens the calendar setting only once READ_CALENDAR is granted. A denial shows a toast, and a
     * rationale request simply continues the request without extra UI.
     */
    private void openWidgetCalendar() {
        Dexter.withContext(getContext())
                .withPermission(Manifest.permission.READ_CALENDAR)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        viewOrg.showSettingWidget(new SettingCalendar(getContext()), rlRun, true);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        OtherUtils.myToast(getContext(), getContext().getString(R.string.permission_denied));
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Battery, photo, clock, countdown, day counter and analog clock open their setting views at
     * once, with no permission request.
     */
    private void openWidgetBattery() {
        viewOrg.showSettingWidget(new SettingBattery(getContext()), rlRun, false);
    }

    private void openWidgetPhotos() {
        viewOrg.showSettingWidget(new SettingPhoto(getContext()), rlRun, false);
    }

    private void openWidgetClock() {
        viewOrg.showSettingWidget(new SettingClock(getContext()), rlRun, false);
    }

    /**
     * Same flow as the calendar picker, gated on READ_CONTACTS instead.
     */
    private void openWidgetContact() {
        Dexter.withContext(getContext())
                .withPermission(Manifest.permission.READ_CONTACTS)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        viewOrg.showSettingWidget(new SettingContact(getContext()), rlRun, true);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        OtherUtils.myToast(getContext(), getContext().getString(R.string.permission_denied));
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void openWidgetCountdown() {
        viewOrg.showSettingWidget(new SettingCountdown(getContext()), rlRun, true);
    }

    private void openWidgetDayCounter() {
        viewOrg.showSettingWidget(new SettingDayCounter(getContext()), rlRun, false);
    }

    private void openWidgetAnalogClock() {
        viewOrg.showSettingWidget(new SettingAnalogClock(getContext()), rlRun, false);
    }

    /**
     * Asks for fine and coarse location together. getWeather runs only when both are granted, so a
     * partial grant ends in the denial toast.
     */
    private void checkPer(final int id) {
        Dexter.withContext(getContext())
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    getWeather(id);
                } else {
                    OtherUtils.myToast(getContext(), getContext().getString(R.string.permission_denied));
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Casts the context to Activity, so this view must be built from one. Cached weather that
     * checkWeatherOld does not report as old opens the setting at once. Missing or old weather
     * triggers action(), and the listener opens the setting when called, ignoring the item it
     * receives.
     */
    private void getWeather(int id) {
        WeatherUtils weatherUtils = new WeatherUtils((Activity) getContext(), itemWeather -> {
            showLayout(id);
        });
        if (weatherUtils.getItemWeather() != null) {
            if (!weatherUtils.checkWeatherOld()) {
                showLayout(id);
                return;
            }
        }
        weatherUtils.action();
    }

    /**
     * Only the colour clock and weather ids open anything; any other id is ignored.
     */
    private void showLayout(int id) {
        if (id == R.string.color_clock) {
            viewOrg.showSettingWidget(new SettingColorClock(getContext()), rlRun, false);
        } else if (id == R.string.weather) {
            viewOrg.showSettingWidget(new SettingWeather(getContext()), rlRun, true);
        }
    }

    /**
     * Wraps the chosen provider and its app preview, together with myApp, in a WidgetSystemSetting
     * before showing it.
     */
    private void openSystemWidget(ItemWidgetPreview itemWidgetPreview, AppWidgetProviderInfo app) {
        WidgetSystemSetting widgetSystemSetting = new WidgetSystemSetting(getContext());
        widgetSystemSetting.setDataWidget(itemWidgetPreview, app, myApp);
        viewOrg.showSettingWidget(widgetSystemSetting, rlRun, false);
    }
}
