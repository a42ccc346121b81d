package com.bridatia.iconchanger.launcher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridatia.iconchanger.launcher.Host;
import com.bridatia.iconchanger.launcher.HomeActivity;
import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityTheme;
import com.bridatia.iconchanger.launcher.view.page.PageLibraryView;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Shared steps of the store-side tests: the device (apps, servers, storage permission), the home
 * screen and the store started as the app starts them, and finding views as a user sees them.
 */
final class StoreFlow {

    private StoreFlow() {
    }

    static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        Host.reset();
        Host.installApps(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return app;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Idles the main looper until the condition holds (background threads run meanwhile), for at
     * most 20 s of real time, however slow the machine.
     */
    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    private static ActivityController<HomeActivity> homeRun;

    static HomeActivity home() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        homeRun = Robolectric.buildActivity(HomeActivity.class, home).setup();
        HomeActivity activity = homeRun.get();
        waitFor("home apps", () -> !homeApps(activity).isEmpty());
        return activity;
    }

    /** Closes the home screen and starts it again, as after a reboot. */
    static HomeActivity restartHome() {
        homeRun.pause().stop().destroy();
        return home();
    }

    static ActivityTheme store(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTheme.class)
                .putExtra("action_data", tab);
        ActivityTheme activity = Robolectric.buildActivity(ActivityTheme.class, intent).setup().get();
        idle(500);
        return activity;
    }

    /** Builds and resumes the newest started activity of that type, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(type.getName()))) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("not started: " + type.getSimpleName(), intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(300);
        return activity;
    }

    /** The activity started last (the list gives the newest first); the older ones are dropped. */
    static Intent lastStarted(Activity from) {
        Intent last = shadowOf(from).getNextStartedActivity();
        while (shadowOf(from).getNextStartedActivity() != null) {
            continue;
        }
        return last;
    }

    /** Hands `requester` the result of the screen it started last (run here as the system would). */
    static void answerLast(Activity requester, Activity screen) {
        shadowOf(requester).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle(300);
    }

    /** The gallery answers the picker with `picture`; the crop screen then crops it. */
    static void pickAndCrop(Activity requester, File picture) {
        Intent pick = lastStarted(requester);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(requester).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle(100);
        answerLast(requester, next(requester, UCropActivity.class));
    }

    static File picture(String name, int color, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A row of a list: the view of the type that shows the label. */
    static <T extends ViewGroup> T row(Activity activity, Class<T> type, String label) {
        View root = activity.getWindow().getDecorView();
        waitFor("rows", () -> all(root, type, v -> true).size() > 0);
        return one(root, type, v -> all(v, TextView.class, t -> label.contentEquals(t.getText())).size() > 0);
    }

    static <T extends View> List<T> all(View root, Class<T> type, Predicate<T> test) {
        List<T> out = new ArrayList<>();
        collect(root, type, test, out);
        return out;
    }

    private static <T extends View> void collect(View v, Class<T> type, Predicate<T> test, List<T> out) {
        if (type.isInstance(v) && test.test(type.cast(v))) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), type, test, out);
            }
        }
    }

    static <T extends View> T one(View root, Class<T> type, Predicate<T> test) {
        List<T> list = all(root, type, test);
        assertTrue("no " + type.getSimpleName() + " found", list.size() > 0);
        return list.get(0);
    }

    static View byId(Activity activity, int id) {
        View v = activity.getWindow().getDecorView().findViewById(id);
        assertNotNull("no view " + id, v);
        return v;
    }

    static TextView text(View root, String s) {
        return one(root, TextView.class, t -> s.contentEquals(t.getText()));
    }

    /** The app icons the home screen shows on its pages, in folders and in the dock (not the library). */
    static List<BaseView> homeApps(HomeActivity home) {
        return all(home.getWindow().getDecorView(), BaseView.class, v -> {
            BaseItem item = v.getApps();
            if (!(item instanceof ItemApplication || item instanceof ItemFolder)) {
                return false;
            }
            for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
                if (p instanceof PageLibraryView) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The home icon of the package (also inside a folder), or null. */
    static ItemApplication homeApp(HomeActivity home, String pkg) {
        for (BaseView v : homeApps(home)) {
            List<ItemApplication> apps = new ArrayList<>();
            if (v.getApps() instanceof ItemFolder) {
                apps.addAll(((ItemFolder) v.getApps()).getContents());
            } else {
                apps.add((ItemApplication) v.getApps());
            }
            for (ItemApplication a : apps) {
                if (a.getPkg().equals(pkg)) {
                    return a;
                }
            }
        }
        return null;
    }

    static TextView label(BaseView v) {
        return one(v, TextView.class, t -> true);
    }
}
