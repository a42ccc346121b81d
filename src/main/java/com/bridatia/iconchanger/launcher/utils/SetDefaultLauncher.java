package com.bridatia.iconchanger.launcher.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.dialog.DialogNotification;
import com.bridatia.iconchanger.launcher.dialog.DialogResult;

/**
 * The "make default" action of the settings screen.
 */
public class SetDefaultLauncher {
    private final Activity activity;

    public SetDefaultLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * With no default home app, or with this app already the default, it starts the HOME intent:
     * the system then asks which home app to use, or simply shows this one. When another app is
     * the default, a dialog offers the home settings, where the user picks this app (or, without
     * that screen, the current default's app details, where its defaults can be cleared).
     */
    public void launchHomeOrClearDefaultsDialog() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        String current = resolveInfo != null && resolveInfo.activityInfo != null ? resolveInfo.activityInfo.packageName : null;
        // The system chooser belongs to the "android" package.
        if (current == null || current.equals("android") || current.equals(activity.getPackageName())) {
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(home);
            } catch (ActivityNotFoundException ignored) {
            }
            return;
        }
        new DialogNotification(activity,
                activity.getString(R.string.title_to_default),
                activity.getString(R.string.set_to_default),
                activity.getString(R.string.ok_pre),
                new DialogResult() {
                    @Override
                    public void onAction() {
                        openSettings(current);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
    }

    private void openSettings(String currentHome) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + currentHome)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
