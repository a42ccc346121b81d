package com.bridatia.iconchanger.launcher.utils;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.item.ItemPhone;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityTheme;
import com.bridatia.iconchanger.launcher.ui.weather.ActivityWeather;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Intents to other apps and screens, and small view helpers. Intents that need an outside app
 * are started through startOutside, so a missing handler does nothing instead of crashing.
 */
public class ActionUtils {

    private static final String PKG_WEATHER = "com.bridatia.iconchanger.launcher.weather";
    private static final String PKG_WALLPAPER = "com.bridatia.iconchanger.launcher.wallpaper";

    // Placeholder addresses, like the guide links in ViewSettingNew.
    private static final String LINK_FACEBOOK = "https://facebook.example/launcher";
    private static final String LINK_INSTAGRAM = "https://instagram.example/launcher";
    private static final String LINK_OTHER_APPS = "https://apps.example/launcher";
    private static final String MAIL_FEEDBACK = "feedback@example.com";

    private static void startOutside(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    private static void openLink(Context context, String link) {
        startOutside(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * The two built-in entries open the weather screen and the wallpaper tab of ActivityTheme.
     * Any other app starts its main activity in the item's user profile.
     */
    public static void openApp(View view, ItemApplication item) {
        Context context = view.getContext();
        if (item.getPkg().equals(PKG_WEATHER)) {
            context.startActivity(new Intent(context, ActivityWeather.class));
        } else if (item.getPkg().equals(PKG_WALLPAPER)) {
            Intent intent = new Intent(context, ActivityTheme.class);
            intent.putExtra("action_data", ActivityTheme.OPEN_WALLPAPER);
            context.startActivity(intent);
        } else {
            UserHandle user = item.getUserHandle();
            if (user == null) {
                user = Process.myUserHandle();
            }
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            try {
                launcherApps.startMainActivity(new ComponentName(item.getPkg(), item.getClassName()), user, null, null);
            } catch (ActivityNotFoundException | SecurityException ignored) {
                // The app was removed or its profile is off.
            }
        }
    }

    public static void openShortcut(Context context, String pkg, ShortcutInfo shortcutInfo, UserHandle user) {
        if (user == null) {
            user = Process.myUserHandle();
        }
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        try {
            launcherApps.startShortcut(pkg, shortcutInfo.getId(), null, null, user);
        } catch (ActivityNotFoundException | IllegalStateException | SecurityException ignored) {
            // Not the default launcher, or the shortcut is gone.
        }
    }

    public static void openInfo(Context context, String pkg) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg));
        startOutside(context, intent);
    }

    /**
     * Shares the store link of the app.
     */
    public static void shareApp(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + pkg);
        startOutside(context, Intent.createChooser(intent, context.getString(R.string.share_app)));
    }

    /**
     * Asks the system to uninstall the app from the item's user profile.
     */
    public static void removeApp(Context context, ItemApplication item) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.getPkg()));
        if (item.getUserHandle() != null) {
            intent.putExtra(Intent.EXTRA_USER, item.getUserHandle());
        }
        startOutside(context, intent);
    }

    public static void openClockApp(Context context) {
        startOutside(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    public static void openBattery(Context context) {
        startOutside(context, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
    }

    /**
     * Opens the calendar app at today.
     */
    public static void openCalendar(Context context) {
        Uri uri = Uri.parse("content://com.android.calendar/time/" + System.currentTimeMillis());
        startOutside(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void openSettingWifi(Activity activity) {
        startOutside(activity, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void openLocation(Activity activity) {
        startOutside(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void actionSearchWeb(Context context, String query) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        startOutside(context, intent);
    }

    public static void actionSearchMap(Context context, String query) {
        startOutside(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query))));
    }

    /**
     * Searches the Play Store app, or its web page when the app is missing.
     */
    public static void actionSearchStore(Context context, String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(query)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openLink(context, "https://play.google.com/store/search?q=" + Uri.encode(query) + "&c=apps");
        }
    }

    /**
     * Both callers pass a contact _ID. The dialer opens with that contact's first number; a contact
     * without a number, or no contacts permission, starts nothing.
     */
    public static void actionCall(Context context, String id) {
        String phone = null;
        try {
            ArrayList<ItemPhone> arr = ContactUtils.getPhone(context.getContentResolver(), id);
            if (arr.size() > 0) {
                phone = arr.get(0).getPhone();
            }
        } catch (SecurityException ignored) {
            // No contacts permission: no number to dial.
        }
        if (phone == null) return;
        startOutside(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }

    public static void actionSms(Context context, String phone) {
        startOutside(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone, null)));
    }

    /**
     * Voice input; the text comes back in onActivityResult with request code 1.
     */
    public static void requestSound(Activity activity) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        try {
            activity.startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Gallery pick; the picture's uri comes back as data.getData() with the given request code.
     */
    public static void pickPhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Offers the picture to the apps that can set it as wallpaper.
     */
    public static void setWallpaper(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startOutside(activity, Intent.createChooser(intent, activity.getString(R.string.set_wallpaper)));
    }

    /**
     * Shares a picture.
     */
    public static void shareMore(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startOutside(activity, Intent.createChooser(intent, null));
    }

    /**
     * Opens the app's page in the Play Store app, or on the web when the app is missing.
     */
    public static void ratePkg(Context context, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openLink(context, "https://play.google.com/store/apps/details?id=" + pkg);
        }
    }

    public static void feedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + MAIL_FEEDBACK));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback) + " - " + context.getString(R.string.app_name));
        startOutside(context, intent);
    }

    /**
     * The Play Store subscriptions page, where the premium subscription is cancelled.
     */
    public static void openUnsubscribe(Context context) {
        openLink(context, "https://play.google.com/store/account/subscriptions?package=" + context.getPackageName());
    }

    public static void openOtherApps(Context context) {
        openLink(context, LINK_OTHER_APPS);
    }

    public static void openFacebook(Context context) {
        openLink(context, LINK_FACEBOOK);
    }

    public static void openInstagram(Context context) {
        openLink(context, LINK_INSTAGRAM);
    }

    /**
     * Shows the home screen.
     */
    public static void gotoHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startOutside(context, intent);
    }

    /**
     * Hides the navigation bar, with the same flags HomeActivity sets when it gains focus.
     */
    public static void hideNavigation(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * show: VISIBLE and scale 0 to 1. Otherwise scale to 0, then GONE. A running animation is
     * cancelled first, so a late end of a hide cannot make a shown view GONE.
     */
    public static void playAnim(View view, boolean show) {
        view.animate().cancel();
        if (show) {
            view.setVisibility(View.VISIBLE);
            view.animate().scaleX(1).scaleY(1).setDuration(200).start();
        } else {
            view.animate().scaleX(0).scaleY(0).setDuration(200).withEndAction(() -> view.setVisibility(View.GONE)).start();
        }
    }
}
