package com.bridatia.iconchanger.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The host's part under Robolectric, and no more: the device's launchable apps and the stand-in
 * servers that take the app's network traffic.
 */
public final class Host {
    public static final String[][] APPS = {
            {"com.android.chrome", "Chrome"}, {"com.android.settings", "Settings"},
            {"com.google.android.gm", "Gmail"}, {"com.android.dialer", "Phone"},
            {"com.android.camera2", "Camera"}, {"com.android.deskclock", "Clock"}};
    private static StandInServer server;

    private Host() {
    }

    /** Starts the stand-in servers once per JVM and points the app's traffic at them. */
    public static synchronized StandInServer servers() {
        if (server == null) {
            server = StandInServer.start();
            server.useAsProxy();
        }
        return server;
    }

    public static void installApps(Context context) {
        for (String[] app : APPS)
            installApp(context, app[0], app[1]);
    }

    public static void installApp(Context context, String pkg, String label) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.nonLocalizedLabel = label;
        appInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = appInfo;
        activity.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = appInfo;
        info.activities = new ActivityInfo[]{activity};
        shadowOf(context.getPackageManager()).installPackage(info);
        UserHandle user = Process.myUserHandle();
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(activity, null, user)));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(user, launcherInfo);
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
