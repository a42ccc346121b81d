/*
 * Hosts the theme settings screen and opens its theme or wallpaper tab, chosen by the int
 * "action_data" extra, once storage access is confirmed. Actions from the tabs and from the
 * settings callbacks share one alternating flag, so every second call shows a full-screen ad
 * before running closeAds. closeAds either launches the stored intent or calls the view's action.
 * Launched screens report back through a single result launcher, and the requestCode field, set
 * just before each launch, tells the callback which result it is handling.
 */
package com.bridatia.iconchanger.launcher.ui.theme;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bridatia.iconchanger.launcher.BaseActivity;
import com.bridatia.iconchanger.launcher.MyApp;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.dialog.DialogNotification;
import com.bridatia.iconchanger.launcher.dialog.DialogResult;
import com.bridatia.iconchanger.launcher.dialog.RateDialog;
import com.bridatia.iconchanger.launcher.service.MyServiceNotification;
import com.bridatia.iconchanger.launcher.ui.premium.ActivityPreview;
import com.bridatia.iconchanger.launcher.ui.theme.item.ItemThemeHot;
import com.bridatia.iconchanger.launcher.utils.ActionUtils;
import com.bridatia.iconchanger.launcher.utils.CheckUtils;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.welnotix.remiads.ads.FullManager;
import com.welnotix.remiads.utils.RmSave;

import java.lang.reflect.Type;

public class ActivityTheme extends BaseActivity {

    /**
     * Values for the "action_data" extra read in onCreate; any value other than OPEN_THEME opens
     * the wallpaper tab.
     */
    public static int OPEN_THEME = 0;
    public static int OPEN_WALLPAPER = 1;
    /**
     * Set just before each launch: 30 for a theme screen, 33 for a wallpaper screen, 1 for
     * notification settings, 10 for home settings. Only 30 and 1 have result handling.
     */
    private int requestCode;
    /**
     * Flipped on every ad-gated call. Starting at true means the first call skips the ad and the
     * second shows it, counted across showTheme, showWallpaper and showAds together.
     */
    private boolean isShow = true;
    private ViewThemeSetting viewThemeSetting;
    /**
     * Registered in a field initializer because AndroidX requires registration before the activity
     * is started.
     */
    public final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // A theme screen returns the item as JSON in "action_data" plus a "data_pkg"
                    // flag. When the flag is true, the matching theme is deleted from the view.
                    if (requestCode == 30) {
                        if (result.getData() == null)
                            return;
                        String data = result.getData().getStringExtra("action_data");
                        ItemThemeHot itemTheme = null;
                        if (data != null && !data.isEmpty()) {
                            Type type = new TypeToken<ItemThemeHot>() {
                            }.getType();
                            itemTheme = new Gson().fromJson(data, type);
                        }
                        if (itemTheme == null) {
                            return;
                        }
                        boolean action = result.getData().getBooleanExtra("data_pkg", false);
                        if (action)
                            viewThemeSetting.deleteTheme(itemTheme.getBasePath(), itemTheme.getName());
                    } else if (requestCode == 1) {
                        // Returning with RESULT_OK from notification-listener settings refreshes
                        // the view's notification state.
                        viewThemeSetting.updateNotification();
                    }
                }
            });
    private int status;
    /**
     * Screen to open after the ad; null makes closeAds run the view's action instead.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewThemeSetting = new ViewThemeSetting(this);
        viewThemeSetting.setSettingResult(settingResult);
        setContentView(viewThemeSetting);
        // status must be set before checkPermissionStore, which may call openFragment immediately.
        status = getIntent().getIntExtra("action_data", OPEN_THEME);
        checkPermissionStore();
        if (status == OPEN_THEME) {
            // In theme mode the preview screen is started on top whenever RmSave.getPay returns
            // false.
            if (!RmSave.getPay(this)) {
                Intent intent = new Intent(this, ActivityPreview.class);
                startActivity(intent);
            }
        }
    }

    private void checkPermissionStore() {
        // When both checks pass, the tab opens at once. Otherwise a non-cancelable dialog explains
        // the request, and cancelling it closes the activity.
        if (CheckUtils.checkPer(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                && CheckUtils.canWriteInMediaStore(this)) {
            openFragment();
            return;
        }
        DialogNotification notification = new DialogNotification(this, getString(R.string.permission),
                getString(R.string.permission_storage),
                getString(R.string.ok_pre),
                new DialogResult() {
                    @Override
                    public void onAction() {
                        // From Q, only read access is requested, through Dexter, whose listener
                        // opens the tab or closes the activity. Below Q, both storage permissions
                        // go to the system prompt with code 193.
                        new Handler().postDelayed(() -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Dexter.withContext(ActivityTheme.this)
                                        .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .withListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                                openFragment();
                                            }

                                            @Override
                                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                                finish();
                                            }

                                            @Override
                                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                                token.continuePermissionRequest();
                                            }
                                        }).check();
                            } else {
                                ActivityCompat.requestPermissions(ActivityTheme.this, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 193);
                            }
                        }, 300);
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
        notification.setCancelable(false);
        notification.show();
    }

    private void openFragment() {
        if (status == OPEN_THEME) {
            viewThemeSetting.getViewTabTheme().openTheme();
        } else {
            viewThemeSetting.getViewTabTheme().openWallpaper();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, for READ_EXTERNAL_STORAGE, is checked. The SDK test limits this
        // path to the request made below Q.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 193) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                        openFragment();
                }
            }
        }
    }


    /**
     * Stores requestCode 30 and the intent, then opens it either at once or after an ad, depending
     * on the alternating flag.
     */
    public void showTheme(Intent intent) {
        this.requestCode = 30;
        this.intent = intent;
        isShow = !isShow;
        if (isShow) {
            FullManager.getInstance().showAds(this, this::closeAds);
        } else {
            closeAds();
        }
    }

    /**
     * Same flow with requestCode 33, which the result callback ignores.
     */
    public void showWallpaper(Intent intent) {
        this.requestCode = 33;
        this.intent = intent;

        isShow = !isShow;
        if (isShow) {
            FullManager.getInstance().showAds(this, this::closeAds);
        } else {
            closeAds();
        }
    }

    /**
     * Common end point of every ad-gated action, passed to FullManager as the callback when an ad
     * is shown.
     */
    private void closeAds() {
        if (intent == null) {
            viewThemeSetting.action();
        } else {
            launcher.launch(intent);
        }
    }

    /**
     * Field initializers run before onCreate, so this object already exists when it is handed to
     * the view.
     */
    private final SettingResult settingResult = new SettingResult() {
        @Override
        public void onRequestServiceNotification() {
            requestCode = 1;
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            Bundle args = new Bundle();
            String key = ":settings:fragment_args_key";
            // The extras name this app's listener component as package/class, both directly and
            // inside the show_fragment_args bundle. If no activity handles the action, launch
            // throws and a toast is shown.
            String value = getPackageName() + "/" + MyServiceNotification.class.getName();
            args.putString(key, value);
            intent.putExtra(key, value);
            intent.putExtra(":settings:show_fragment_args", args);
            try {
                launcher.launch(intent);
            } catch (Exception e) {
                Toast.makeText(ActivityTheme.this, "Please open Setting", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void checkActivityHome() {
            // When MyApp's isOpen flag is false, the home-screen dialog is shown; otherwise the
            // view's action runs behind the ad gate.
            if (!((MyApp) getApplication()).isOpen) {
                showDialogSetDefault();
                return;
            }
            showAds();
        }

        @Override
        public void showAds() {
            // Clearing intent makes closeAds call the view's action instead of relaunching an
            // earlier screen.
            intent = null;
            isShow = !isShow;
            if (isShow) {
                FullManager.getInstance().showAds(ActivityTheme.this, () -> closeAds());
            } else {
                closeAds();
            }
        }
    };

    private void showDialogSetDefault() {
        // If this launcher is not the default, the dialog offers home settings (requestCode 10, no
        // result handling); if it is, the dialog sends the user home. Every other choice ends the
        // task with finishAndRemoveTask.
        if (!CheckUtils.isMyLauncherDefault(this)) {
            new DialogNotification(this,
                    getString(R.string.title_to_default),
                    getString(R.string.set_to_default),
                    getString(R.string.ok_pre),
                    new DialogResult() {
                        @Override
                        public void onAction() {
                            requestCode = 10;
                            Intent intent = new Intent(android.provider.Settings.ACTION_HOME_SETTINGS);
                            launcher.launch(intent);
                        }

                        @Override
                        public void onCancel() {
                            finishAndRemoveTask();
                        }

                    }).show();
        } else {
            new DialogNotification(this,
                    getString(R.string.press_home_title),
                    getString(R.string.press_home_content),
                    getString(R.string.ok_pre),
                    new DialogResult() {
                        @Override
                        public void onAction() {
                            ActionUtils.gotoHome(ActivityTheme.this);
                            finishAndRemoveTask();
                        }

                        @Override
                        public void onCancel() {
                            finishAndRemoveTask();
                        }

                    }).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are forwarded to the title view and to FullManager.
        viewThemeSetting.getViewTopTitle().onResume();
        FullManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FullManager.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The view is released before the activity is torn down.
        viewThemeSetting.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // If MyShare.isRate is true, back goes to the home screen and finishes; otherwise the rate
        // dialog is shown with finish as its callback.
        if (MyShare.isRate(this)) {
            ActionUtils.gotoHome(this);
            finish();
        } else {
            new RateDialog(this, this::finish).show();
        }
    }
}
