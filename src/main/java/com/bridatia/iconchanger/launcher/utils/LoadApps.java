/*
 * Builds the launcher's lists of launchable activities and wraps each one in an ItemApplication
 * with its label, icon, system flag, category and user handle. On API 26 and up it reads them from
 * LauncherApps for each profile that getProfiles returns. On older releases it uses a
 * package-manager query for MAIN/LAUNCHER activities. The readAllApps variants scan on a new
 * thread, apply categories stored in MyDatabase, keep this app's own entries at the front and
 * insert the weather and wallpaper entries, then post message 1 to a main-looper Handler so the
 * listener gets the finished list on the UI thread. readAllAppsAsync fills a list the caller
 * supplies, without those extras. The remaining helpers look up a single app, map a package to an
 * icon name or a category, and fetch an app's shortcuts and their icons.
 */
package com.bridatia.iconchanger.launcher.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;

import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.database.MyDatabase;
import com.bridatia.iconchanger.launcher.database.item.ItemDataApp;
import com.bridatia.iconchanger.launcher.database.item.ItemLibrary;
import com.bridatia.iconchanger.launcher.item.ItemShortcut;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;

import java.util.ArrayList;
import java.util.List;

public class LoadApps {

    /**
     * Delivers the scan through listener.onListenApps, with null for the hidden list. The list is
     * created here and captured by both lambdas. The worker adds to it only before it sends
     * message 1, so the main thread reads the list only after the scan and the optional layout
     * wait have finished.
     */
    public static void readAllApps(View viewWallpaper, Context context, LoadAppsResult listener) {
        ArrayList<ItemApplication> arrayList = new ArrayList<>();
        // Bound to the main looper, so the callback runs on the UI thread whichever thread calls
        // this method; what 1 hands over the list and what 2 shows the load-error toast.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 2)
                OtherUtils.myToast(context, R.string.load_error);
            else if (msg.what == 1)
                listener.onListenApps(arrayList, null);
            return true;
        });
        new Thread(() -> {
            ItemApplication itemApplication;
            // Stored category rows, read once per scan and matched below by package plus class
            // name; a null or empty result leaves every scanned category as getCategory gave it.
            ArrayList<ItemLibrary> itemLibraries = MyDatabase.getAllCategory(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                // The same package can appear once in each profile, and each entry carries the
                // UserHandle of the profile it came from.
                List<UserHandle> profiles = launcher.getProfiles();
                for (UserHandle profile : profiles) {
                    // A null package asks for every launcher activity in the profile.
                    List<LauncherActivityInfo> apps = launcher.getActivityList(null, profile);
                    for (LauncherActivityInfo app : apps) {
                        String pkg = app.getComponentName().getPackageName();
                        String className = app.getName();
                        boolean isSystemApp = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        // getIcon(0) asks for the icon at the default density; the category starts
                        // from getCategory and may be replaced by a stored row just below.
                        itemApplication = new ItemApplication(app.getLabel().toString(), pkg, className,
                                app.getIcon(0), isSystemApp, getCategory(app.getApplicationInfo(), pkg));
                        itemApplication.setUserHandle(profile);
                        if (itemLibraries != null && itemLibraries.size() > 0) {
                            for (ItemLibrary itemLibrary : itemLibraries) {
                                // The first stored row whose package and class name both match
                                // wins; a row that matches only the package is ignored.
                                if (itemLibrary.pkg.equals(pkg)
                                        && itemLibrary.className.equals(className)) {
                                    itemApplication.setCategory(itemLibrary.category);
                                    break;
                                }
                            }
                        }
                        // This app's own activities go to the front; if it has several, each one
                        // is inserted before the others, so the last one scanned ends up at index
                        // 0.
                        if (pkg.equals(context.getPackageName()))
                            arrayList.add(0, itemApplication);
                        else arrayList.add(itemApplication);
                    }
                }
            } else {
                // Below API 26 only the current user is queried, so every entry gets
                // Process.myUserHandle().
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, 0);
                for (ResolveInfo info : list) {
                    String pkg = info.activityInfo.packageName;
                    String className = info.activityInfo.name;
                    boolean isSystemApp = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    itemApplication = new ItemApplication(
                            info.loadLabel(context.getPackageManager()).toString(), pkg, className, info.loadIcon(context.getPackageManager()), isSystemApp
                            , getCategory(info.activityInfo.applicationInfo, pkg));
                    itemApplication.setUserHandle(Process.myUserHandle());
                    if (itemLibraries != null && itemLibraries.size() > 0) {
                        for (ItemLibrary itemLibrary : itemLibraries) {
                            if (itemLibrary.pkg.equals(pkg) && itemLibrary.className.equals(className)) {
                                itemApplication.setCategory(itemLibrary.category);
                                break;
                            }
                        }
                    }
                    if (pkg.equals(context.getPackageName()))
                        arrayList.add(0, itemApplication);
                    else arrayList.add(itemApplication);
                }
            }
            // Both built-in entries are inserted at index 1, which needs at least one scanned app
            // already in the list. Weather goes in second, so scanned apps [A, B] become [A,
            // weather, wallpaper, B]. Both are marked as system entries with an empty class name
            // and category -1.
            arrayList.add(1, new ItemApplication(MyDatabase.getNameWallpaper(context),
                    "com.bridatia.iconchanger.launcher.wallpaper", "", new FastBitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.drawable.wallpaper_icon)), true, -1));
            arrayList.add(1, new ItemApplication(MyDatabase.getNameWeather(context),
                    "com.bridatia.iconchanger.launcher.weather", "", new FastBitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_icon)), true, -1));
            // Wait until the view has been laid out when no sizes are stored yet
            if (viewWallpaper != null && MyShare.getSizes(context)[0] == 0) {
                while (true) {
                    if (viewWallpaper.getWidth() != 0) {
                        break;
                    }
                    // A pause between reads makes the loop read the width again, so it sees the
                    // layout made on the UI thread; a bare spin can read a stale 0 for ever.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            // Sent only after the list is complete and, when a view was given, after it has a
            // width, so the listener never sees a half-filled list.
            handler.sendEmptyMessage(1);
        }).start();
    }

    /**
     * Runs the same scan as the other overload but without the layout wait. Each app goes through
     * updateItemApp, so a saved row from MyDatabase.getAllAppSave can stand in for the freshly
     * built item. The result is delivered on the UI thread through message 1, with a null hidden
     * list.
     */
    public static void readAllApps(Context context, LoadAppsResult listener) {
        ArrayList<ItemApplication> arrayList = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 2)
                OtherUtils.myToast(context, R.string.load_error);
            else if (msg.what == 1)
                listener.onListenApps(arrayList, null);
            return true;
        });
        new Thread(() -> {
            ItemApplication itemApplication;
            // Saved app rows; when this is null, updateItemApp adds every scanned item just as it
            // was built.
            ArrayList<ItemDataApp> saves = MyDatabase.getAllAppSave(context);
            ArrayList<ItemLibrary> itemLibraries = MyDatabase.getAllCategory(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                List<UserHandle> profiles = launcher.getProfiles();
                for (UserHandle profile : profiles) {
                    List<LauncherActivityInfo> apps = launcher.getActivityList(null, profile);
                    for (LauncherActivityInfo app : apps) {
                        String pkg = app.getComponentName().getPackageName();
                        String className = app.getName();
                        boolean isSystemApp = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        itemApplication = new ItemApplication(app.getLabel().toString(), pkg,
                                className, app.getIcon(0), isSystemApp, getCategory(app.getApplicationInfo(), pkg));
                        itemApplication.setUserHandle(profile);
                        if (itemLibraries != null && itemLibraries.size() > 0) {
                            for (ItemLibrary itemLibrary : itemLibraries) {
                                if (itemLibrary.pkg.equals(pkg)
                                        && itemLibrary.className.equals(className)) {
                                    itemApplication.setCategory(itemLibrary.category);
                                    break;
                                }
                            }
                        }
                        // updateItemApp adds the item to arrayList itself, and also moves this
                        // app's entries to index 0.
                        updateItemApp(context, itemApplication, saves, arrayList);
                    }
                }
            } else {
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, 0);
                for (ResolveInfo info : list) {
                    String pkg = info.activityInfo.packageName;
                    String className = info.activityInfo.name;
                    boolean isSystemApp = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    itemApplication = new ItemApplication(
                            info.loadLabel(context.getPackageManager()).toString(), pkg, className,
                            info.loadIcon(context.getPackageManager()), isSystemApp, getCategory(info.activityInfo.applicationInfo, pkg));
                    itemApplication.setUserHandle(Process.myUserHandle());
                    if (itemLibraries != null && itemLibraries.size() > 0) {
                        for (ItemLibrary itemLibrary : itemLibraries) {
                            if (itemLibrary.pkg.equals(pkg) && itemLibrary.className.equals(className)) {
                                itemApplication.setCategory(itemLibrary.category);
                                break;
                            }
                        }
                    }
                    updateItemApp(context, itemApplication, saves, arrayList);
                }
            }
            // Same index-1 inserts as the other overload, so weather follows the first entry and
            // wallpaper follows weather.
            arrayList.add(1, new ItemApplication(MyDatabase.getNameWallpaper(context),
                    "com.bridatia.iconchanger.launcher.wallpaper", "", new FastBitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.drawable.wallpaper_icon)), true, -1));
            arrayList.add(1, new ItemApplication(MyDatabase.getNameWeather(context),
                    "com.bridatia.iconchanger.launcher.weather", "", new FastBitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.drawable.weather_icon)), true, -1));
            handler.sendEmptyMessage(1);
        }).start();
    }

    /**
     * Adds one scanned app to arrayList, preferring a saved row with the same package and class
     * name. When a row matches, a new item is built from that row, but its icon, system flag, user
     * handle, label and category are taken from the fresh scan; only what
     * ItemApplication(ItemDataApp) copies from the row comes from storage. Only the first matching
     * row is used. In both branches this app's own package goes to index 0.
     */
    private static void updateItemApp(Context context, ItemApplication itemApplication,
                                      ArrayList<ItemDataApp> dataApps, ArrayList<ItemApplication> arrayList) {
        if (dataApps != null) {
            for (ItemDataApp dataApp : dataApps) {
                if (dataApp.pkg.equals(itemApplication.getPkg())
                        && dataApp.className.equals(itemApplication.getClassName())) {
                    ItemApplication app = new ItemApplication(dataApp);
                    app.setIcon(itemApplication.getIconApp());
                    app.setSystem(itemApplication.isSystem());
                    app.setUserHandle(itemApplication.getUserHandle());
                    app.setLabel(itemApplication.getLabel());
                    app.setCategory(itemApplication.getCategory());
                    if (itemApplication.getPkg().equals(context.getPackageName()))
                        arrayList.add(0, app);
                    else arrayList.add(app);
                    return;
                }
            }
        }
        if (itemApplication.getPkg().equals(context.getPackageName()))
            arrayList.add(0, itemApplication);
        else {
            arrayList.add(itemApplication);
        }
    }

    /**
     * Fills the caller's list on a new thread and calls onLoadDone on the UI thread when finished;
     * read the list only after that callback, because the worker thread changes it. Unlike
     * readAllApps, it applies no stored categories, adds no built-in entries and keeps the scan
     * order.
     */
    public static void readAllAppsAsync(Context context, ArrayList<ItemApplication> arrayList, LoadAllAppResult listener) {
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 2)
                OtherUtils.myToast(context, R.string.load_error);
            else if (msg.what == 1)
                listener.onLoadDone();
            return true;
        });
        new Thread(() -> {
            ItemApplication itemApplication;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                List<UserHandle> profiles = launcher.getProfiles();
                for (UserHandle profile : profiles) {
                    List<LauncherActivityInfo> apps = launcher.getActivityList(null, profile);
                    for (LauncherActivityInfo app : apps) {
                        String pkg = app.getComponentName().getPackageName();
                        String className = app.getName();
                        boolean isSystemApp = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        itemApplication = new ItemApplication(app.getLabel().toString(), pkg, className,
                                app.getIcon(0), isSystemApp, getCategory(app.getApplicationInfo(), pkg));
                        itemApplication.setUserHandle(profile);
                        arrayList.add(itemApplication);
                    }
                }
            } else {
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, 0);
                for (ResolveInfo info : list) {
                    String pkg = info.activityInfo.packageName;
                    // The older path drops this app's own activities, while the API 26 path above
                    // keeps them.
                    if (pkg.equals(context.getPackageName())) continue;
                    String className = info.activityInfo.name;
                    boolean isSystemApp = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    itemApplication = new ItemApplication(
                            info.loadLabel(context.getPackageManager()).toString(), pkg, className,
                            info.loadIcon(context.getPackageManager()), isSystemApp, getCategory(info.activityInfo.applicationInfo, pkg));
                    itemApplication.setUserHandle(Process.myUserHandle());
                    arrayList.add(itemApplication);
                }
            }
            handler.sendEmptyMessage(1);
        }).start();
    }

    /**
     * Maps a package to an icon name. An exact package match is tried first, then, for system apps
     * only, keyword tests on the package name. Returns null when neither matches, so a non-system
     * package outside the table always gets null.
     */
    public static String getIconApp(String pkg, boolean isSystem) {
        switch (pkg) {
            case "com.instagram.android":
                return "instagram_icon";
            case "com.facebook.katana":
                return "facebook_icon";
            case "com.twitter.android":
                return "twitter_icon";
            case "com.google.android.youtube":
                return "youtube_icon";
            case "com.google.android.googlequicksearchbox":
                return "google_icon";
            case "com.dropbox.android":
                return "dropbox_icon";
            case "com.pinterest":
                return "ic_pinterest";
            case "com.spotify.music":
                return "spotify_icon";
            case "com.linkedin.android":
                return "linkedln_icon";
            case "com.reddit.frontpage":
                return "reddit_icon";
            case "com.android.chrome":
                return "chrome_icon";
            case "com.google.android.apps.docs":
                return "drive_icon";
            case "com.google.android.apps.tachyon":
                return "ic_facetime";
            case "com.google.android.gm":
                return "gmail_icon";
            case "com.snapchat.android":
                return "snapchat_icon";
            case "com.ss.android.ugc.trill":
                return "ic_tik_tok";
            case "com.netflix.mediaclient":
                return "ic_netflix";
            case "com.behance.behance":
                return "behance_icon";
            case "com.ubercab":
                return "uber_icon";
            case "com.whatsapp":
                return "whatsapp_icon";
            case "jp.naver.line.android":
                return "line_icon";
            case "flipboard.app":
                return "flipboard_icon";
            case "org.telegram.messenger":
                return "ic_telegram";
            case "com.viber.voip":
                return "viber_icon";
            case "com.vimeo.android.videoapp":
                return "vimeo_icon";
            case "com.discord":
                return "ic_discord";
            case "com.xiaomi.hm.health":
                return "ic_mifit";
            case "com.google.android.apps.maps":
                return "google_maps_icon";
            case "com.google.android.apps.photos":
                return "photos_icon";
            case "com.shazam.android":
                return "ic_shazam";
            case "deezer.android.app":
                return "ic_deezer";
            case "com.google.android.apps.youtube.music":
                return "music_icon";
            case "com.android.settings":
                return "settings_icon";
            case "com.google.android.apps.nbu.files":
                return "ic_files";
            case "com.google.android.apps.messaging":
                return "ic_message";
            case "com.android.contacts":
            case "com.google.android.contacts":
                return "contact_icon";
            case "com.google.android.dialer":
            case "com.android.dialer":
                return "ic_phone";
            case "com.google.android.calendar":
                return "calendar_icon";
            case "com.google.android.calculator":
                return "calculator_icon";
            case "com.google.android.deskclock":
                return "clock_icon";
            case "com.google.android.keep":
                return "notes_icon";
            case "com.google.android.videos":
                return "ic_tv";
            case "com.google.android.apps.books":
                return "ic_book";
            // The built-in entries added in readAllApps use these package strings and get the same
            // names as the drawables loaded for them there.
            case "com.bridatia.iconchanger.launcher.wallpaper":
                return "wallpaper_icon";
            case "com.bridatia.iconchanger.launcher.weather":
                return "weather_icon";
            case "com.google.android.apps.magazines":
                return "ic_news";
            case "com.google.android.apps.chromecast.app":
                return "ic_home";
            case "com.android.camera2":
            case "com.google.android.GoogleCamera":
                return "camera_icon";
            case "com.bridatia.iconchanger.launcher.setting":
                return "app_icon";
            case "com.android.vending":
                return "store_icon";
        }
        // Keyword tests run from top to bottom and the first hit wins, so their order matters: a
        // system package x.camera.gallery returns camera_icon, and one containing both setting and
        // clock returns clock_icon.
        if (isSystem) {
            if (pkg.contains("clock")) return "clock_icon";
            if (pkg.contains("calendar")) return "calendar_icon";
            if (pkg.contains("setting")) return "settings_icon";
            if (pkg.contains("camera")) return "camera_icon";
            if (pkg.contains("messaging") || pkg.contains("message")) return "ic_message";
            if (pkg.contains("photo") || pkg.contains("gallery")) return "photos_icon";
            if (pkg.contains("calculator")) return "calculator_icon";
            if (pkg.contains("browser")) return "safari_icon";
            if (pkg.contains("contact")) return "contact_icon";
            if (pkg.contains("dialer") || pkg.contains("call")) return "ic_phone";
            if (pkg.contains("video")) return "ic_videos";
            if (pkg.contains("smart") || pkg.contains("home") || pkg.contains("connect"))
                return "ic_home";
            if (pkg.contains("file")) return "ic_files";
            if (pkg.contains("note")) return "notes_icon";
            if (pkg.contains("music")) return "music_icon";
            if (pkg.contains("recorder") || pkg.contains("voice") || pkg.contains("record"))
                return "voice_memos_icon";
            if (pkg.contains("compass")) return "compass_icon";
            if (pkg.contains("health")) return "health_icon";
            if (pkg.contains("map")) return "ic_ap_maps";
            // The leading dot requires a name segment that starts with book, so x.books matches
            // but x.ebooks does not.
            if (pkg.contains(".book")) return "ic_book";
            if (pkg.contains("radio")) return "ic_radio";
            if (pkg.contains("stocks")) return "ic_stocks";
            if (pkg.contains("tips")) return "ic_tips";
        }
        return null;
    }

    /**
     * On API 26 and up this returns the category the app declares in ApplicationInfo, a field that
     * older releases lack. Below that, a fixed package table is used instead, and info is not
     * read.
     */
    public static int getCategory(ApplicationInfo info, String pack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return info.category;
        else
            switch (pack) {
                case "com.aicore.spectrolizer":
                case "com.google.android.apps.youtube.music":
                    return ApplicationInfo.CATEGORY_AUDIO;
                case "com.google.android.apps.photos":
                case "com.google.android.GoogleCamera":
                    return ApplicationInfo.CATEGORY_IMAGE;
                case "com.google.android.videos":
                case "com.google.android.youtube":
                    return ApplicationInfo.CATEGORY_VIDEO;
                case "com.google.android.apps.maps":
                    return ApplicationInfo.CATEGORY_MAPS;
                case "com.zing.zalo":
                case "com.google.android.apps.messaging":
                case "com.google.android.gm":
                case "com.google.android.apps.tachyon":
                case "com.android.chrome":
                case "com.facebook.katana":
                case "com.google.android.contacts":
                    return ApplicationInfo.CATEGORY_SOCIAL;
                case "vn.spaceshare.coworkingspace":
                case "com.google.android.apps.docs.editors.docs":
                case "com.google.android.apps.docs":
                case "com.google.android.keep":
                case "com.google.android.calendar":
                case "com.google.android.apps.nbu.files":
                case "com.google.android.apps.safetyhub":
                case "com.google.android.deskclock":
                case "com.google.android.dialer":
                case "com.google.android.calculator":
                case "com.google.android.apps.playconsole":
                case "com.google.android.googlequicksearchbox":
                    return ApplicationInfo.CATEGORY_PRODUCTIVITY;
            }
        // Reached only below API 26, for packages that are not in the table.
        return ApplicationInfo.CATEGORY_UNDEFINED;
    }

    /**
     * Synchronously finds the launcher activity with this exact package and class name, searching
     * profiles in getProfiles order and returning the first match, or null. The item is built as
     * in the scans but gets no stored category.
     */
    public static ItemApplication findAppForPackage(Context context, String pkg, String className) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            List<UserHandle> profiles = launcher.getProfiles();
            for (UserHandle profile : profiles) {
                List<LauncherActivityInfo> apps = launcher.getActivityList(null, profile);
                for (LauncherActivityInfo app : apps) {
                    String pkgName = app.getComponentName().getPackageName();
                    String name = app.getName();
                    if (pkgName.equals(pkg) && name.equals(className)) {
                        boolean isSystemApp = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        ItemApplication itemApplication = new ItemApplication(app.getLabel().toString(), pkgName, name,
                                app.getIcon(0), isSystemApp, getCategory(app.getApplicationInfo(), pkgName));
                        itemApplication.setUserHandle(profile);
                        return itemApplication;
                    }
                }
            }
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(i, 0);
            // An empty result list also falls through to the null return.
            if (resolveInfos != null) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    String pkgName = resolveInfo.activityInfo.packageName;
                    String name = resolveInfo.activityInfo.name;
                    if (pkgName.equals(pkg) && name.equals(className))
                        return findAppForResolveInfo(context, resolveInfo);
                }
            }
        }
        return null;
    }

    /**
     * Returns the first launcher activity found for the package, whatever its class. When a
     * package has several launcher activities or profiles, which one comes back depends on the
     * order LauncherApps or the package manager returns them.
     */
    public static ItemApplication findAppForPackage(Context context, String pkg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            List<UserHandle> profiles = launcher.getProfiles();
            for (UserHandle profile : profiles) {
                List<LauncherActivityInfo> apps = launcher.getActivityList(null, profile);
                for (LauncherActivityInfo app : apps) {
                    String pkgName = app.getComponentName().getPackageName();
                    if (pkgName.equals(pkg)) {
                        boolean isSystemApp = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                        ItemApplication itemApplication = new ItemApplication(app.getLabel().toString(), pkgName, app.getName(),
                                app.getIcon(0), isSystemApp, getCategory(app.getApplicationInfo(), pkgName));
                        itemApplication.setUserHandle(profile);
                        return itemApplication;
                    }
                }
            }
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(i, 0);
            if (resolveInfos != null) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    String pkgName = resolveInfo.activityInfo.packageName;
                    if (pkgName.equals(pkg))
                        return findAppForResolveInfo(context, resolveInfo);
                }
            }
        }
        return null;
    }

    /**
     * Builds an item from a package-manager result, always for the current user.
     */
    private static ItemApplication findAppForResolveInfo(Context context, ResolveInfo info) {
        String pkg = info.activityInfo.packageName;
        boolean isSystemApp = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        ItemApplication itemApplication = new ItemApplication(
                info.loadLabel(context.getPackageManager()).toString(), pkg, info.activityInfo.name,
                info.loadIcon(context.getPackageManager()), isSystemApp, getCategory(info.activityInfo.applicationInfo, pkg));
        itemApplication.setUserHandle(Process.myUserHandle());
        return itemApplication;
    }

    /**
     * Returns up to four shortcuts for pkg in userHandle. The list is empty when this app is not
     * the default launcher, below API 25, or when the handle is null. The default-launcher check
     * comes first because LauncherApps lets only the default launcher query shortcuts.
     */
    public static ArrayList<ItemShortcut> getListShortcut(Context context, String pkg, UserHandle userHandle) {
        ArrayList<ItemShortcut> arrayList = new ArrayList<>();
        if (!CheckUtils.isMyLauncherDefault(context)) return arrayList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && userHandle != null) {
            LauncherApps launcher = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
            query.setPackage(pkg);
            // Dynamic, pinned and manifest shortcuts are all requested in a single query.
            query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
                    | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST);
            List<ShortcutInfo> shortcutInfos = launcher.getShortcuts(query, userHandle);
            if (shortcutInfos != null && shortcutInfos.size() > 0) {
                int count = 0;
                // Walks the result from its end, and count is checked after each add, so the loop
                // stops after the fourth. With six shortcuts it takes indices 5, 4, 3 and 2, in
                // that order.
                for (int i = shortcutInfos.size() - 1; i >= 0; i--) {
                    arrayList.add(new ItemShortcut(shortcutInfos.get(i), loadShortcutIcon(context, shortcutInfos.get(i))));
                    count++;
                    if (count > 3) break;
                }
            }
        }
        return arrayList;
    }

    public static Drawable loadShortcutIcon(Context context, ShortcutInfo shortcutInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // Uses the screen's density so the icon is returned at a size that suits the display;
            // below API 25 the method returns null.
            return launcherApps.getShortcutIconDrawable(shortcutInfo, context.getResources().getDisplayMetrics().densityDpi);
        }
        return null;
    }

    private static Drawable getFullResDefaultActivityIcon(Context context) {
        return getFullResIcon(context, Resources.getSystem());
    }

    private static Drawable getFullResIcon(Context context, Resources resources) {
        Drawable d;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Asks for the platform default app icon at the density launchers use for large icons;
            // if the resource is missing, the exception is caught and d is left null.
            d = resources.getDrawableForDensity(android.R.mipmap.sym_def_app_icon,
                    activityManager.getLauncherLargeIconDensity());
        } catch (Resources.NotFoundException ignored) {
            d = null;
        }
        if (d == null) {
            d = getFullResDefaultActivityIcon(context);
        }

        return d;
    }
}
