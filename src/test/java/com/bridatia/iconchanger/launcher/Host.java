package com.bridatia.iconchanger.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.telecom.TelecomManager;
import android.view.View;

import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The host's part under Robolectric, and no more: the device's launchable apps and default apps,
 * its wallpaper, the user's answer to a permission screen and the stand-in servers that take the
 * app's network traffic.
 */
public final class Host {
    public static final String[][] APPS = {
            {"com.android.chrome", "Chrome"}, {"com.android.settings", "Settings"},
            {"com.google.android.gm", "Gmail"}, {"com.android.dialer", "Phone"},
            {"com.android.camera2", "Camera"}, {"com.android.deskclock", "Clock"}};
    private static StandInServer server;

    private Host() {
    }

    /** Starts the stand-in server once and points the app's traffic at it. */
    public static synchronized StandInServer servers() {
        if (server == null) {
            server = StandInServer.start();
        }
        // Robolectric loads this class once per set of sandbox settings (e.g. graphics mode), each
        // copy with its own server; the JVM's proxy settings must name this copy's server.
        if (!String.valueOf(server.port()).equals(System.getProperty("http.proxyPort"))) {
            server.useAsProxy();
        }
        return server;
    }

    /**
     * Clears what an earlier test left in the JVM; every test calls it before it starts the app.
     * Robolectric gives each test a fresh application, files and system services, but the test
     * classes share their class loader, so static state carries over: the stand-in server's
     * download counts, Dexter's open request, the Glide instance built on an earlier test's
     * application (its caches and worker threads), the page-slide time that a page jump cut
     * short at a test's end leaves at 200 ms, and the cached theme mark.
     */
    public static void reset() {
        servers().reset();
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        Glide.tearDown();
        ViewOrg.DUR = 400;
        ReflectionHelpers.setStaticField(OtherUtils.class, "pathMark", null);
        ReflectionHelpers.setStaticField(OtherUtils.class, "bitmapMark", null);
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

    /**
     * A phone as a new user has it: the launchable apps, the default phone, messages, browser,
     * gallery and camera apps (the ones CheckUtils asks for) and a wallpaper picture. Read the
     * wallpaper through HomeTest.Wallpaper.
     */
    public static void device(Application app) throws Exception {
        installApps(app);
        installApp(app, "com.android.messaging", "Messages");
        installApp(app, "com.android.gallery3d", "Gallery");
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        HomeTest.handles(app, "com.android.chrome", new Intent(Intent.ACTION_VIEW, Uri.parse("http://")));
        HomeTest.handles(app, "com.android.camera2", new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        HomeTest.handles(app, "com.android.gallery3d",
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"));
        HomeTest.wallpaper(app);
    }

    /** The user taps Allow on each permission screen (Dexter's) that the app has opened. */
    public static void allowPermissions(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(DexterActivity.class.getName()))
                continue;
            Activity screen = Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            if (asked == null)
                continue;
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
        }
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
