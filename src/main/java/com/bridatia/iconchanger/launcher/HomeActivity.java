/*
 * Hosts the launcher's home screen and routes system events, other screens' results and settings
 * broadcasts into the ViewOrg that draws the desktop. The activity builds ViewOrg in onCreate,
 * hands it the OrgResult callbacks, and registers broadcast receivers that translate package,
 * screen, clock, wallpaper, settings and badge events into ViewOrg calls. ViewOrg requests photos,
 * widgets, voice input and premium through those callbacks, and the answers return through
 * onActivityResult keyed by request code. Some state passes between the two halves of a round
 * trip: sizePickImage and pathImage for photo crops, status for premium, posDownload for
 * sequential downloads. Receivers registered during creation are unregistered in onDestroy.
 */
package com.bridatia.iconchanger.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bridatia.iconchanger.launcher.broadcast.InstallShortcutReceiver;
import com.bridatia.iconchanger.launcher.broadcast.UninstallShortcutReceiver;
import com.bridatia.iconchanger.launcher.dialog.DialogLoad;
import com.bridatia.iconchanger.launcher.item.ItemCountNotification;
import com.bridatia.iconchanger.launcher.item.ItemDownload;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetSystem;
import com.bridatia.iconchanger.launcher.service.FileDownloadService;
import com.bridatia.iconchanger.launcher.ui.premium.ActivityGoPremium;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.CheckUtils;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.OrgResult;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetSystem;
import com.bridatia.iconchanger.launcher.widget.WidgetHost;
import com.bridatia.iconchanger.launcher.widget.WidgetView;
import com.bridatia.iconchanger.launcher.widget.view.ViewPickWidget;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {

    //Widget
    public AppWidgetManager appWidgetManager;
    /**
     * Created in initWidget with R.id.app_widget_host as the host id; every widget id is
     * allocated, bound and deleted through this host.
     */
    public WidgetHost appWidgetHost;

    //Loading dialog
    private DialogLoad dialogLoad;
    /**
     * Created at the end of onCreate; onResume and onPause use it to schedule and cancel rPause.
     */
    private Handler handler;

    //Screen lock
    private boolean screenOn;
    /**
     * True between onResume and onPause; screen-off handling only calls screenTurnOff when this is
     * false.
     */
    private boolean onShowHome;

    //View main
    private ViewOrg viewOrg;
    /**
     * Destination file of the crop in progress, set when a pick result arrives and read back when
     * the crop result (UCrop.REQUEST_CROP or 299) returns.
     */
    private String pathImage;
    /**
     * Shape selector recorded before a photo pick and read when the pick returns: 8 gives a
     * 1107:512 crop up to 900 px, 16 gives a square up to 900 px, any other value a square up to
     * 512 px.
     */
    private int sizePickImage;

    //Download icon
    private int posDownload;

    /**
     * Value passed to gotoPremium, kept until request 52 returns so the result can choose between
     * refreshing and also adding a widget.
     */
    private int status;

    //Receive install shortcut
    private InstallShortcutReceiver installShortcutReceiver;
    private UninstallShortcutReceiver uninstallShortcutReceiver;

    //Pause the view after leaving home
    private final Runnable rPause = new Runnable() {
        @Override
        public void run() {
            // Runs 300 ms after onPause unless onResume removes it first, so a pause followed
            // quickly by a resume never pauses the view.
            viewOrg.pauseAndResume(false);
        }
    };

    //Receive app action
    private final BroadcastReceiver receiverApp = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || viewOrg == null || isDestroyed()) {
                return;
            }
            // For package broadcasts the data URI is "package:<name>", so the scheme-specific part
            // is the package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            // During an update Android sends REMOVED and then ADDED, both with EXTRA_REPLACING
            // true. Skipping the replacing removal and treating the replacing addition as
            // updateApp keeps the app's place instead of deleting and re-adding it.
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                // Changed packages are ignored
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (!replacing) {
                    viewOrg.removeApp(packageName);
                }
            } else {
                if (!replacing) {
                    viewOrg.addApp(packageName);
                } else {
                    viewOrg.updateApp(packageName);
                }
            }
        }
    };

    //Receive software clock
    private final BroadcastReceiver rTime = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // TIME_TICK arrives every minute even with the screen off; the flag skips redraws
            // then, and screen-on refreshes the clock itself.
            if (screenOn) {
                updateTime();
            }
        }
    };

    //Receive wallpaper, screen and setting changes
    private final BroadcastReceiver receiverWallpaper = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (action == null || viewOrg == null) {
                return;
            }
            switch (action) {
                // The default branch catches the remaining registered action,
                // ACTION_WALLPAPER_CHANGED, and reloads the wallpaper.
                case Intent.ACTION_SCREEN_OFF:
                    screenOn = false;
                    if (!isDestroyed() && !onShowHome) {
                        viewOrg.screenTurnOff();
                    }
                    break;
                case Intent.ACTION_SCREEN_ON:
                    screenOn = true;
                    if (!isDestroyed()) {
                        // The 500 ms delay is followed by a second screenOn check. If the screen
                        // goes off again within that window, the posted work does nothing.
                        new Handler().postDelayed(() -> {
                            if (screenOn) {
                                viewOrg.screenTurnOn();
                                updateTime();
                            }
                        }, 500);
                    }
                    break;
                case "com.bridatia.iconchanger.launcher.setting_change":
                    // The id selects which setting changed. Ids 4–7 need no package, while 0–3
                    // target one app and need both data_pkg and data_class_name. The extra
                    // "data_show_app" holds a different type for each id: float for 4, boolean for
                    // 0, string for 1 and 2, int for 3.
                    int id = intent.getIntExtra("data_id_notification", 0);
                    if (id == 4) {
                        float v = intent.getFloatExtra("data_show_app", -1f);
                        // -1 is the default when the float extra is absent, so a missing size is
                        // ignored rather than applied.
                        if (v == -1) {
                            return;
                        }
                        viewOrg.changeSizeApp(v);
                        return;
                    }
                    if (id == 5) {
                        viewOrg.applyTheme();
                        return;
                    }
                    if (id == 6) {
                        viewOrg.changeLabelColor();
                        return;
                    }
                    if (id == 7) {
                        if (viewOrg != null) {
                            viewOrg.changeNavigationBar();
                        }
                        return;
                    }
                    String pkg = intent.getStringExtra("data_pkg");
                    String className = intent.getStringExtra("data_class_name");
                    if (pkg == null || className == null) {
                        return;
                    }
                    if (id == 0) {
                        // True shows the app again by adding it; false hides it.
                        if (intent.getBooleanExtra("data_show_app", false)) {
                            viewOrg.addApp(pkg, className);
                        } else {
                            viewOrg.hideApp(pkg, className);
                        }
                    } else if (id == 1) {
                        String s = intent.getStringExtra("data_show_app");
                        // A null or empty label is ignored, so an app's label can never be set to
                        // blank this way.
                        if (s != null && !s.isEmpty()) {
                            viewOrg.changeLabel(pkg, className, s);
                        }
                    } else if (id == 2) {
                        String path = intent.getStringExtra("data_show_app");
                        // The path may be null and the icon type defaults to 0; both are passed on
                        // unchecked.
                        int type = intent.getIntExtra("data_icon_change", 0);
                        viewOrg.changeIcon(type, pkg, className, path);
                    } else if (id == 3) {
                        int library = intent.getIntExtra("data_show_app", -3);
                        // -3 marks a missing library extra, so only an explicit value is applied.
                        if (library != -3) {
                            viewOrg.changeLibrary(pkg, className, library);
                        }
                    }
                    break;
                default:
                    viewOrg.loadWallpaper();
                    break;
            }
        }
    };

    //Receive notification
    private final BroadcastReceiver brNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("com.bridatia.iconchanger.launcher.change_notification")) {
                // action_data selects the update: 1 reloads every stored badge count, 2 clears all
                // badges, 3 sets one package's count. Any other value, including the default -1,
                // does nothing.
                int data = intent.getIntExtra("action_data", -1);
                if (data == -1) {
                    return;
                }
                if (data == 1) {
                    // Counts come from MyShare storage rather than from the intent, so this case
                    // repaints whatever was last saved.
                    ArrayList<ItemCountNotification> l = MyShare.getDataNotification(HomeActivity.this);
                    if (l == null || l.size() == 0) {
                        return;
                    }
                    for (ItemCountNotification item : l) {
                        viewOrg.changeNotification(item.pkg, item.count);
                    }
                } else if (data == 2) {
                    viewOrg.removeAllNotification();
                } else if (data == 3) {
                    String pkg = intent.getStringExtra("data_pkg");
                    // For case 3 the extra named data_id_notification carries the badge count for
                    // the package.
                    int id = intent.getIntExtra("data_id_notification", 0);
                    if (pkg != null) {
                        viewOrg.changeNotification(pkg, id);
                    }
                }
            }
        }
    };

    //Attach Action
    private final OrgResult orgResult = new OrgResult() {
        @Override
        public void onLoadAppComplete() {
            // DialogLoad is handed to ViewOrg in onCreate; this callback closes it once the app
            // list has loaded.
            if (isDestroyed()) {
                return;
            }
            if (dialogLoad.isShowing()) {
                dialogLoad.cancel();
            }
        }

        @Override
        public void onRequestVoice() {
            ActionUtils.requestSound(HomeActivity.this);
        }

        @Override
        public void updateNotification() {
            // The local broadcast to the notification service goes out only when that service is
            // running and badges are enabled; otherwise the call has no effect.
            if (CheckUtils.isNotificationServiceRunning(HomeActivity.this)) {
                if (MyShare.enableBadges(HomeActivity.this)) {
                    Intent intent = new Intent("com.bridatia.iconchanger.launcher.action_notification");
                    intent.putExtra("data_service", 3);
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
            }
        }

        @Override
        public void requestWidget(ViewPickWidget v) {
            v.requestWidget(viewOrg, appWidgetManager.getInstalledProviders());
        }

        @Override
        public void onPickPhoto(int type) {
            // Records the shape before the picker opens; the pick returns under request code 3 and
            // is cropped by the shape rules in onActivityResult.
            sizePickImage = type;
            ActionUtils.pickPhoto(HomeActivity.this, 3);
        }

        @Override
        public void onPickPhotoBg(int type, int finalType) {
            sizePickImage = finalType;
            // Here the caller chooses both the request code (type) and the crop shape (finalType),
            // so the result can land in the background branch (301) or another handled code.
            ActionUtils.pickPhoto(HomeActivity.this, type);
        }

        @Override
        public void onDownloadAnim() {
            if (CheckUtils.isOffline(HomeActivity.this)) {
                OtherUtils.myToast(HomeActivity.this, R.string.no_internet);
                return;
            }
            dialogLoad.onShowDialog(R.string.downloading);
            // Reset before fetching the list because startDownloadAnimation reads
            // arr.get(posDownload) and starts from the first entry.
            posDownload = 0;
            OtherUtils.getItemAnimation(arr -> {
                // An empty list closes the loading dialog at once, since no download callback
                // would ever do it.
                if (arr.size() > 0) {
                    startDownloadAnimation(arr);
                } else if (dialogLoad.isShowing()) {
                    dialogLoad.cancel();
                }
            });
        }

        @Override
        public void onRequestWidgetSystem(AppWidgetProviderInfo ai) {
            if (appWidgetHost == null) {
                return;
            }
            // The id is allocated first and then bound. If binding is refused, the system bind
            // screen is launched with request 50, and onActivityResult passes the returned id on
            // to configureWidget.
            final int appWidgetId = appWidgetHost.allocateAppWidgetId();
            boolean allowed = appWidgetManager.bindAppWidgetIdIfAllowed(
                    appWidgetId, ai.provider);
            if (!allowed) {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, ai.provider);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, ai.getProfile());
                startActivityForResult(intent, 50);
            } else {
                AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
                configureWidget(appWidgetId, appWidgetInfo);
            }
        }

        @Override
        public void updateWidgetSystem(ViewWidgetSystem v) {
            if (appWidgetHost == null) {
                return;
            }
            // The stored item's id is the appWidgetId that was allocated and bound earlier,
            // narrowed from its stored type to int.
            ItemWidgetSystem info = (ItemWidgetSystem) v.getApps();
            int appWidgetId = (int) info.getId();
            AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
            WidgetView hostView;
            try {
                hostView = (WidgetView) appWidgetHost.createView(getApplicationContext(),
                        appWidgetId, appWidgetInfo);
            } catch (Exception e) {
                OtherUtils.myToast(HomeActivity.this, R.string.error);
                return;
            }
            // The host view is attached to its widget before being added to the page, so it can
            // display content.
            hostView.setAppWidget(appWidgetId, appWidgetInfo);
            v.addDataWidget(hostView);
            if (viewOrg.getStatusView() == StatusView.RING) {
                v.onRing();
            }
            //Set size of widget
            int[] area = OtherUtils.getSizeWidget(HomeActivity.this, info.getSizeView());
            Bundle options = new Bundle();
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, area[0] / 4);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, area[0]);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, area[1] / 4);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, area[1]);
            appWidgetManager.updateAppWidgetOptions(appWidgetId, options);
            //Touch
            v.getAppWidgetHostView().setOnTouchListener(viewOrg.getOnSwipeTouchListener());
        }

        @Override
        public void removeWidgetSystem(int id) {
            if (appWidgetHost == null) {
                return;
            }
            // Frees the id held by the host so the system stops tracking the removed widget.
            appWidgetHost.deleteAppWidgetId(id);
        }

        @Override
        public void gotoPremium(int status) {
            // Saved on the activity because the premium screen's result arrives later, in
            // onActivityResult under request 52.
            HomeActivity.this.status = status;
            startActivityForResult(new Intent(HomeActivity.this, ActivityGoPremium.class), 52);
        }

        @Override
        public void watchAds(final int status) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumed on at creation so the clock and screen-on paths work before any screen broadcast
        // arrives.
        screenOn = true;
        ActionUtils.hideNavigation(this);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.parseColor("#01ffffff"));
        RelativeLayout rlAll = new RelativeLayout(this);
        dialogLoad = new DialogLoad(this);
        viewOrg = new ViewOrg(this);
        viewOrg.setOrgResult(orgResult);
        // Loading receives the dialog, and OrgResult.onLoadAppComplete closes it when loading
        // finishes, so setOrgResult must come before loadApps.
        viewOrg.loadApps(dialogLoad);
        viewOrg.setRlAll(rlAll);
        rlAll.addView(viewOrg, -1, -1);
        setContentView(rlAll);
        // Receivers are registered after viewOrg exists, because each receiver calls into viewOrg.
        listenAction();
        listenNotification();
        initWidget();
        // Must be set before onResume, which calls handler.removeCallbacks.
        handler = new Handler();
        ((MyApp) getApplication()).isOpen = true;

    }

    private void initWidget() {
        appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        appWidgetHost = new WidgetHost(getApplicationContext(), R.id.app_widget_host);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hides the navigation bar in sticky immersive mode, reapplied each time the window
            // regains focus.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // ACTION_MAIN without FLAG_ACTIVITY_BROUGHT_TO_FRONT means Home was pressed while this
        // activity was already on top, so ViewOrg handles it as a home press.
        if (Intent.ACTION_MAIN.equals(action) && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            if (viewOrg != null) {
                viewOrg.homePress();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onShowHome = true;
        // Cancels a pending rPause from a recent onPause so the view is not paused right after it
        // resumes.
        handler.removeCallbacks(rPause);
        viewOrg.pauseAndResume(true);
        if (appWidgetHost != null) {
            // The widget host also starts listening in onStart; both run on each return to the
            // foreground.
            appWidgetHost.startListening();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onShowHome = false;
        // Pausing the view is deferred by 300 ms so a quick return to home does not pause and
        // resume it at once.
        handler.postDelayed(rPause, 300);
    }

    @Override
    protected void onStart() {
        if (appWidgetHost != null) {
            // Listening starts before super.onStart so hosted widgets get updates as soon as the
            // activity becomes visible.
            appWidgetHost.startListening();
        }
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        ((MyApp) getApplication()).isOpen = false;
        // Closing a dialog still on screen keeps it from outliving the destroyed window.
        if (dialogLoad.isShowing()) {
            dialogLoad.cancel();
        }
        try {
            if (appWidgetHost != null) {
                // Wrapped in a try so a failure here cannot stop the receiver unregistration
                // below.
                appWidgetHost.stopListening();
            }
        } catch (Exception ignore) {
        }
        // Each receiver registered in listenAction and listenNotification is unregistered here,
        // the notification one through LocalBroadcastManager, matching how it was registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(brNotification);
        unregisterReceiver(receiverWallpaper);
        unregisterReceiver(receiverApp);
        unregisterReceiver(installShortcutReceiver);
        unregisterReceiver(uninstallShortcutReceiver);
        unregisterReceiver(rTime);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (viewOrg != null) {
            // super.onBackPressed is never called, so Back never finishes the home activity;
            // ViewOrg alone decides what Back does.
            viewOrg.onBackPress();
        }
    }

    /**
     * Register action receiver
     */
    private void listenAction() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.bridatia.iconchanger.launcher.setting_change");
        // Registered as not exported, so only broadcasts the system delivers to non-exported
        // receivers, and the app's own settings_change broadcast, arrive here.
        ContextCompat.registerReceiver(this, receiverWallpaper, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter filterApp = new IntentFilter();
        // Package broadcasts carry a "package:" data URI, and a filter without this scheme would
        // not match them.
        filterApp.addDataScheme("package");
        filterApp.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filterApp.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filterApp.addAction(Intent.ACTION_PACKAGE_ADDED);
        registerReceiver(receiverApp, filterApp);
        installShortcutReceiver = new InstallShortcutReceiver();
        // Shortcut install and uninstall requests are handled by their own receiver classes, kept
        // in fields so onDestroy can unregister them.
        registerReceiver(installShortcutReceiver, new IntentFilter("com.android.launcher.action.INSTALL_SHORTCUT"));
        uninstallShortcutReceiver = new UninstallShortcutReceiver();
        registerReceiver(uninstallShortcutReceiver, new IntentFilter("com.android.launcher.action.UNINSTALL_SHORTCUT"));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        // TIME_TICK fires each minute and TIME_CHANGED on manual clock changes; both go to rTime.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(rTime, intentFilter);

    }

    /**
     * Listen notification
     */
    private void listenNotification() {
        if (!brNotification.isOrderedBroadcast()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bridatia.iconchanger.launcher.change_notification");
            filter.addAction("com.bridatia.iconchanger.launcher.anim_lock");
            // Both actions are registered locally, so only broadcasts sent through this app's
            // LocalBroadcastManager reach brNotification.
            LocalBroadcastManager.getInstance(this).registerReceiver(brNotification, filter);
        }
    }

    /**
     * Update time
     */
    private void updateTime() {
        viewOrg.updateTime();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 51 is the widget configuration screen. On success the configured id is added to
        // the page, and the early return keeps it from reaching the generic branches below.
        if (requestCode == 51 && resultCode == RESULT_OK && data != null) {
            //Config widget
            viewOrg.widgetSystemAdd(data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {
                ArrayList<String> matches = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (matches == null || matches.size() == 0) {
                    return;
                }
                // Only the first recognition result, normally the most likely one, fills the
                // search box.
                String result = matches.get(0);
                if (result != null) {
                    viewOrg.getViewSearch().setTextSearch(result);
                }
            } else if (requestCode == 3 || requestCode == 301) {
                // The current time in milliseconds names the crop output file, giving each pick
                // its own .jpg; 301 writes into the background folder and 3 into the photo folder.
                String date = System.currentTimeMillis() + ".jpg";
                if (requestCode == 301) {
                    pathImage = OtherUtils.makePathBackground(this) + "/" + date;
                } else {
                    pathImage = OtherUtils.makePathPhoto(this) + "/" + date;
                }
                //Crop
                int w = 1, h = 1, size = 512;
                // Example: sizePickImage 8 crops to a 1107:512 ratio capped at 900 by 900, 16
                // crops square at up to 900, and anything else crops square at up to 512.
                if (sizePickImage == 8) {
                    w = 1107;
                    h = 512;
                    size = 900;
                } else if (sizePickImage == 16) {
                    size = 900;
                }
                UCrop.of(data.getData(), Uri.fromFile(new File(pathImage)))
                        .withAspectRatio(w, h)
                        .withMaxResultSize(size, size).start(this);
            } else if (requestCode == 302) {
                String date = System.currentTimeMillis() + ".jpg";
                // Avatar picks (302) are cropped square and capped at 150 by 150.
                pathImage = OtherUtils.makePathAvatar(this) + "/" + date;
                //Crop
                UCrop.of(data.getData(), Uri.fromFile(new File(pathImage)))
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(150, 150).start(this);
            } else if (requestCode == 300) {
                String date = System.currentTimeMillis() + ".jpg";
                pathImage = OtherUtils.makePathAvatarCountdown(this) + "/" + date;
                //Crop
                UCrop.of(data.getData(), Uri.fromFile(new File(pathImage)))
                        .withAspectRatio(1, 1)
                        .withMaxResultSize(400, 400).start(this, 299);
            } else if (requestCode == UCrop.REQUEST_CROP || requestCode == 299) {
                // The request code is passed through so ViewOrg can distinguish the default crop
                // result from the 299 countdown crop.
                if (pathImage != null && viewOrg != null) {
                    viewOrg.photoResult(pathImage, requestCode);
                } else {
                    OtherUtils.myToast(this, R.string.error);
                }

            } else if (requestCode == 50) {
                // Result of the system bind screen opened from onRequestWidgetSystem; the
                // now-bound id goes on to configuration.
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
                configureWidget(appWidgetId, appWidgetInfo);
            } else if (requestCode == 52) {
                // Status 1 only refreshes the view; any other status adds a widget first and then
                // refreshes.
                if (status == 1) {
                    updateWidget();
                } else {
                    viewOrg.addWidget();
                    updateWidget();
                }
            }
        } else if (resultCode == RESULT_CANCELED && data != null) {
            // On cancel, a returned widget id is deleted from the host so an allocated but unused
            // id is not left behind.
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                if (appWidgetHost != null) {
                    appWidgetHost.deleteAppWidgetId(appWidgetId);
                }
            }
        }
    }

    /**
     * Config widget after allocate
     *
     * @param appWidgetId       id widget
     * @param appWidgetProvider info
     */
    private void configureWidget(final int appWidgetId, final AppWidgetProviderInfo appWidgetProvider) {
        // Widgets with a configure activity are added only after request 51 returns OK; widgets
        // without one are added at once.
        if (appWidgetProvider.configure != null) {
            try {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                intent.setComponent(appWidgetProvider.configure);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                startActivityForResult(intent, 51);
            } catch (SecurityException e) {
                try {
                    // If the direct launch throws SecurityException, the host's own configure
                    // launcher is tried with the same request code 51.
                    appWidgetHost.startAppWidgetConfigureActivityForResult(HomeActivity.this, appWidgetId, 0,
                            51, null);
                } catch (ActivityNotFoundException e1) {
                    OtherUtils.myToast(HomeActivity.this, R.string.error_widget);
                }
            }
        } else {
            viewOrg.widgetSystemAdd(appWidgetId);
        }
    }

    /**
     * Download animation packs one after another
     */
    private void startDownloadAnimation(final ArrayList<ItemDownload> arr) {
        // Downloads one item per call, the item at posDownload. Each finish, success or failure,
        // advances the index and calls this method again, so one failure does not stop the rest.
        // Example: with 3 items, indices 0, 1 and 2 run in turn, and after the third callback
        // posDownload is 3, equal to size, so the dialog closes.
        final ItemDownload item = arr.get(posDownload);
        String dir = OtherUtils.makePathAnimWidget(this);

        String url = "https://dl.dropboxusercontent.com/s/" + item.getData();
        // The archive is saved as <name>.zip in the animation folder, unzipped into a folder of
        // the same name, and then deleted.
        FileDownloadService.DownloadRequest request = new FileDownloadService.DownloadRequest(url, dir + "/" + item.getName() + ".zip");
        request.setRequiresUnzip(true);
        request.setDeleteZipAfterExtract(true);
        request.setUnzipAtFilePath(dir + "/" + item.getName());

        FileDownloadService.FileDownloader.getInstance(request, new FileDownloadService.OnDownloadStatusListener() {
            @Override
            public void onDownloadStarted() {
                // The dialog shows the current item's name at start, then switches to the progress
                // value.
                dialogLoad.setText(item.getName());
            }

            @Override
            public void onDownloadCompleted() {
                posDownload++;
                if (posDownload < arr.size()) {
                    startDownloadAnimation(arr);
                } else {
                    if (dialogLoad.isShowing()) {
                        dialogLoad.cancel();
                    }
                }
            }

            @Override
            public void onDownloadFailed() {
                posDownload++;
                if (posDownload < arr.size()) {
                    startDownloadAnimation(arr);
                } else {
                    if (dialogLoad.isShowing()) {
                        dialogLoad.cancel();
                    }
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                dialogLoad.setText(progress);
            }
        }).download(this);
    }


    public void updateWidget() {
        if (viewOrg != null) {
            // Refreshing widgets is done through screenTurnOn, the same call used after the screen
            // comes back on.
            viewOrg.screenTurnOn();
        }
    }
}
