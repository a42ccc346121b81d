package com.bridatia.iconchanger.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.telecom.TelecomManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridatia.iconchanger.launcher.database.MyDatabase;
import com.bridatia.iconchanger.launcher.database.item.ItemDataSave;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityTheme;
import com.bridatia.iconchanger.launcher.ui.weather.ActivityWeather;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.view.bottom.ViewAppsBot;
import com.bridatia.iconchanger.launcher.view.page.PageAppsView;
import com.bridatia.iconchanger.launcher.view.page.PageLibraryView;
import com.bridatia.iconchanger.launcher.view.page.PageView;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.bridatia.iconchanger.launcher.view.page.library.ViewLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The home screen from the HOME intent (layout, swipes, taps, installs, wallpaper, Home press),
 * and the rig the home tests share: the device's part (apps, default handlers, LauncherApps and
 * wallpaper answers), the start, and finger input (touches, and drag events as the system sends
 * them).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {HomeTest.Launcher.class, HomeTest.Wallpaper.class})
public class HomeTest {

    /** The device: Host's six apps; Phone is the default dialer, Chrome the browser, Camera the camera. */
    static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        // what earlier tests left: Dexter's open request (it would block this one's) and more
        Host.reset();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.installApps(app);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage("com.android.dialer");
        handles(app, "com.android.chrome", new Intent(Intent.ACTION_VIEW, Uri.parse("http://")));
        handles(app, "com.android.camera2", new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        return app;
    }

    static void handles(Application app, String pkg, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.processName = pkg;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Starts HomeActivity as the system does (HOME intent) and waits until the pages are built. */
    static ActivityController<HomeActivity> home() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        ViewOrg org = org(c.get());
        waitUntil(() -> org.getPageShow() == 1);
        idle(500);
        return c;
    }

    static ViewOrg org(HomeActivity a) {
        return ReflectionHelpers.getField(a, "viewOrg");
    }

    static ArrayList<PageView> pages(ViewOrg org) {
        return ReflectionHelpers.getField(org, "arrPage");
    }

    static ViewAppsBot dock(ViewOrg org) {
        return ReflectionHelpers.getField(org, "viewAppsBot");
    }

    static List<String> labels(List<BaseView> views) {
        List<String> l = new ArrayList<>();
        for (BaseView v : views) l.add(v.getApps().getLabel());
        return l;
    }

    static List<String> page(ViewOrg org, int i) {
        return labels(((PageAppsView) pages(org).get(i)).getArrLauncher());
    }

    static BaseView find(List<BaseView> views, String label) {
        for (BaseView v : views) if (v.getApps().getLabel().equals(label)) return v;
        throw new AssertionError(label + " not in " + labels(views));
    }

    /** The icon with this label on any apps page, after swiping to that page. */
    static BaseView icon(HomeActivity a, String label) {
        ViewOrg org = org(a);
        for (int p = 1; p < pages(org).size() - 1; p++)
            for (BaseView v : ((PageAppsView) pages(org).get(p)).getArrLauncher())
                if (v.getApps().getLabel().equals(label)) {
                    while (org.getPageShow() < p) swipe(a, 600, 700, 100, 700);
                    while (org.getPageShow() > p) swipe(a, 100, 700, 600, 700);
                    return v;
                }
        throw new AssertionError(label + " on no page");
    }

    static List<String> library(ViewOrg org) {
        List<String> l = new ArrayList<>();
        for (ViewLibrary v : ((PageLibraryView) pages(org).get(pages(org).size() - 1)).getArrLibraryView())
            if (v.getItemCategory() != null)
                for (ItemApplication i : v.getArrApps()) l.add(i.getLabel());
        return l;
    }

    static List<String> sorted(List<String> l) {
        List<String> s = new ArrayList<>(l);
        Collections.sort(s);
        return s;
    }

    static List<String> saved(int page) {
        List<String> l = new ArrayList<>();
        ArrayList<ItemDataSave> data = page < 0 ? MyDatabase.getBot(RuntimeEnvironment.getApplication())
                : MyDatabase.getPage(RuntimeEnvironment.getApplication(), page);
        if (data != null)
            for (ItemDataSave d : data)
                l.add(d.itemDataApp != null ? d.itemDataApp.pkg : d.itemDataFolder != null ? d.itemDataFolder.label : "widget");
        return l;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until the condition holds; background threads run for real. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static float[] center(View v) {
        int[] l = new int[2];
        v.getLocationInWindow(l);
        return new float[]{l[0] + v.getWidth() / 2f, l[1] + v.getHeight() / 2f};
    }

    static long downTime;

    static void touch(Activity a, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        a.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(Activity a, float x, float y) {
        touch(a, MotionEvent.ACTION_DOWN, x, y);
        idle(50);
        touch(a, MotionEvent.ACTION_UP, x, y);
        idle(400);
    }

    static void tap(Activity a, View v) {
        float[] c = center(v);
        tap(a, c[0], c[1]);
    }

    /** Holds the finger past the long-press timeout; lifts it only when asked. */
    static void longPress(Activity a, float x, float y, boolean lift) {
        touch(a, MotionEvent.ACTION_DOWN, x, y);
        idle(700);
        if (lift) {
            touch(a, MotionEvent.ACTION_UP, x, y);
            idle(400);
        }
    }

    static void longPress(Activity a, View v, boolean lift) {
        longPress(a, center(v)[0], center(v)[1], lift);
    }

    /** A quick finger stroke from (x0,y0) to (x1,y1). */
    static void swipe(Activity a, float x0, float y0, float x1, float y1) {
        stroke(a, x0, y0, x1, y1, 10, 16);
    }

    static void stroke(Activity a, float x0, float y0, float x1, float y1, int steps, long stepMs) {
        touch(a, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= steps; i++) {
            idle(stepMs);
            touch(a, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
        }
        touch(a, MotionEvent.ACTION_UP, x1, y1);
        idle(600);
    }

    /** Clicks a view the app keeps in a field, e.g. the Done button. */
    static void click(Object owner, String field) {
        ((View) ReflectionHelpers.getField(owner, field)).performClick();
        idle(500);
    }

    /** Answers the dialog on screen with the given button. */
    static void confirm(String button) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    /** The system's part of a drag and drop: one drag event sent down the window. */
    static void drag(Activity a, int action, float x, float y) {
        View root = a.getWindow().getDecorView();
        DragEvent e = DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setResult(true)
                .setClipDescription(new ClipDescription("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN})).build();
        root.dispatchDragEvent(e);
        if (action == DragEvent.ACTION_DRAG_ENDED)
            ReflectionHelpers.setField(root.getViewRootImpl(), "mCurrentDragView", null);
        idle(50);
    }

    /** Moves the dragged item to (x,y) and holds it there. */
    static void dragTo(Activity a, float x, float y, long hold) {
        drag(a, DragEvent.ACTION_DRAG_LOCATION, x, y);
        idle(hold);
    }

    /** Long-presses the view in edit mode: the drag starts. */
    static void startDrag(Activity a, View v) {
        longPress(a, v, false);
        // as on a device, the touch stream is cancelled when the drag takes over the finger
        float[] c = center(v);
        touch(a, MotionEvent.ACTION_CANCEL, c[0], c[1]);
        drag(a, DragEvent.ACTION_DRAG_STARTED, 0, 0);
    }

    static void endDrag(Activity a, float x, float y, boolean drop) {
        if (drop) drag(a, DragEvent.ACTION_DROP, x, y);
        drag(a, DragEvent.ACTION_DRAG_ENDED, x, y);
        idle(500);
    }

    /** Centre of grid cell n (row-major, four a row) as MyDragDrop's drop targets lay it out. */
    static float[] cell(ViewOrg org, int n) {
        List<View> cells = ReflectionHelpers.getField(ReflectionHelpers.getField(org, "myDragDrop"), "arrViews");
        return center(cells.get(n));
    }

    /** The system's part of LauncherApps.startMainActivity and startShortcut: they start the activity. */
    @Implements(LauncherApps.class)
    public static class Launcher extends ShadowLauncherApps {
        @Implementation
        protected void startMainActivity(ComponentName component, UserHandle user, Rect bounds, Bundle opts) {
            RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_MAIN)
                    .setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        @Override
        @Implementation
        protected void startShortcut(String pkg, String id, Rect bounds, Bundle opts, UserHandle user) {
            List<ShortcutInfo> all = ReflectionHelpers.getStaticField(ShadowLauncherApps.class, "shortcuts");
            for (ShortcutInfo s : all)
                if (s.getPackage().equals(pkg) && s.getId().equals(id))
                    RuntimeEnvironment.getApplication().startActivity(
                            new Intent(s.getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** The system's part of WallpaperManager.peekDrawable: it hands back the wallpaper set on it. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Drawable peekDrawable() {
            Bitmap b = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return b == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), b);
        }
    }

    /** The next activity the app started, skipping the permission screens Dexter opens. */
    static Intent started() {
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && i.getComponent() != null && i.getComponent().getClassName().contains("Dexter"));
        return i;
    }

    static void wallpaper(Application app) throws Exception {
        Bitmap wp = Bitmap.createBitmap(1440, 1520, Bitmap.Config.ARGB_8888);
        wp.eraseColor(Color.BLUE);
        WallpaperManager.getInstance(app).setBitmap(wp);
    }

    /** Clicks the clickable view that holds the given text, as a finger on it would. */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no '" + text + "' on screen");
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle(500);
    }

    static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static List<String> pkgs(List<BaseView> views) {
        List<String> l = new ArrayList<>();
        for (BaseView v : views) l.add(((ItemApplication) v.getApps()).getPkg());
        return l;
    }

    @Test
    public void firstRunBuildsDefaultLayoutLaterRunsRestoreIt() {
        Application app = device();
        ResolveInfo homeApp = app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        assertEquals(HomeActivity.class.getName(), homeApp.activityInfo.name);

        ActivityController<HomeActivity> c = home();
        ViewOrg org = org(c.get());
        List<String> dock = Arrays.asList("com.android.camera2", "com.android.chrome", "com.android.dialer");
        // dock: the default browser, dialer and (fewer than four found) camera
        assertEquals(dock, sorted(pkgs(dock(org).getArrLauncher())));
        // Google apps go into a "Google" folder on the first page, the rest fill the pages
        BaseView google = find(((PageAppsView) pages(org).get(1)).getArrLauncher(), "Google");
        assertEquals("Gmail", ((ItemFolder) google.getApps()).getContents().get(0).getLabel());
        List<String> page1 = page(org, 1), page2 = page(org, 2);
        assertEquals(4, page1.size());
        List<String> all = new ArrayList<>(page1);
        all.addAll(page2);
        assertEquals(Arrays.asList("Clock", "Google", "My wallpapers", "Settings", "Weather"), sorted(all));
        waitUntil(() -> saved(-1).size() == 3 && saved(1).size() == 1);
        assertEquals(2, MyDatabase.getAllPage(app));
        c.pause().stop().destroy();

        // an app installed while home was away; the next start restores the layout and adds it
        Host.installApp(app, "com.example.notes", "Notes");
        org = org(home().get());
        assertEquals(dock, sorted(pkgs(dock(org).getArrLauncher())));
        assertEquals(page1, page(org, 1));
        assertEquals(page2, page(org, 2));
        assertEquals(Arrays.asList("Notes"), page(org, 3));
        waitUntil(() -> MyDatabase.getAllPage(app) == 3);
    }

    @Test
    public void swipeBetweenWidgetPageAppPagesAndLibrary() throws Exception {
        Application app = device();
        wallpaper(app);
        HomeActivity a = home().get();
        ViewOrg org = org(a);
        ImageView imBg = ReflectionHelpers.getField(org, "imBg");
        waitUntil(() -> imBg.getDrawable() != null);
        View scroll = ReflectionHelpers.getField(org, "scrollBg");
        ViewGroup dots = ReflectionHelpers.getField(ReflectionHelpers.getField(org, "viewDotPager"), "llDot");
        assertEquals(0, scroll.getScrollX());

        swipe(a, 600, 700, 100, 700);
        assertEquals(2, org.getPageShow());
        assertEquals(0f, pages(org).get(2).getTranslationX(), 1);
        // the wallpaper scrolls to its right edge on the last apps page; the dots show page 2
        assertEquals(720, scroll.getScrollX());
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(R.drawable.dot_choose, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        idle(1000);
        assertEquals(View.GONE, dots.getVisibility());

        swipe(a, 600, 700, 100, 700);
        assertEquals(3, org.getPageShow());
        assertEquals(0f, pages(org).get(3).getTranslationX(), 1);
        // a short slow drag is no swipe: the page snaps back
        touch(a, MotionEvent.ACTION_DOWN, 400, 700);
        idle(300);
        touch(a, MotionEvent.ACTION_MOVE, 450, 700);
        idle(300);
        touch(a, MotionEvent.ACTION_UP, 450, 700);
        idle(600);
        assertEquals(3, org.getPageShow());
        assertEquals(0f, pages(org).get(3).getTranslationX(), 1);

        for (int i = 0; i < 3; i++) swipe(a, 100, 700, 600, 700);
        assertEquals(0, org.getPageShow());
        assertEquals(0f, pages(org).get(0).getTranslationX(), 1);
        assertEquals(0, scroll.getScrollX());
        swipe(a, 600, 700, 100, 700);
        assertEquals(1, org.getPageShow());
    }

    @Test
    public void openAppsFromGridAndDockAndTheTwoBuiltIns() {
        device();
        HomeActivity a = home().get();
        ViewOrg org = org(a);
        started();
        tap(a, icon(a, "Settings"));
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.Main"), started().getComponent());
        tap(a, find(dock(org).getArrLauncher(), "Phone"));
        assertEquals(new ComponentName("com.android.dialer", "com.android.dialer.Main"), started().getComponent());
        tap(a, icon(a, "Weather"));
        assertEquals(ActivityWeather.class.getName(), started().getComponent().getClassName());
        tap(a, icon(a, "My wallpapers"));
        Intent store = started();
        assertEquals(ActivityTheme.class.getName(), store.getComponent().getClassName());
        assertEquals(ActivityTheme.OPEN_WALLPAPER, store.getIntExtra("action_data", -1));
    }

    @Test
    public void followInstallsUpdatesAndRemovals() {
        Application app = device();
        HomeActivity a = home().get();
        ViewOrg org = org(a);
        String last = pkgs(((PageAppsView) pages(org).get(2)).getArrLauncher()).get(0);

        Host.installApp(app, "com.example.notes", "Notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        idle(1000);
        // a new app joins the last page, which comes into view, and the library
        assertEquals("Notes", page(org, 2).get(1));
        assertEquals(2, org.getPageShow());
        assertTrue(library(org).contains("Notes"));

        // an update with a new name renames the icon
        app.getSystemService(LauncherApps.class).getActivityList("com.example.notes", Process.myUserHandle())
                .get(0).getActivityInfo().nonLocalizedLabel = "Notes Pro";
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        idle(500);
        assertEquals("Notes Pro", page(org, 2).get(1));

        // removals leave the pages, the dock and the library; the emptied page goes
        for (String pkg : new String[]{"com.example.notes", last, "com.android.dialer"})
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        idle(1000);
        assertEquals(3, pages(org).size());
        assertEquals(Arrays.asList("com.android.camera2", "com.android.chrome"), sorted(pkgs(dock(org).getArrLauncher())));
        assertTrue(!library(org).contains("Notes Pro"));
        waitUntil(() -> MyDatabase.getAllPage(app) == 1 && saved(-1).size() == 2);
    }

    @Test
    public void wallpaperBehindPagesBlurredDockFrostedOverlay() throws Exception {
        Application app = device();
        wallpaper(app);
        HomeActivity a = home().get();
        ViewOrg org = org(a);
        ImageView imBg = ReflectionHelpers.getField(org, "imBg");
        waitUntil(() -> imBg.getDrawable() != null);
        assertEquals(View.VISIBLE, imBg.getVisibility());
        assertEquals(1440, imBg.getDrawable().getIntrinsicWidth());
        // the dock is the blurred wallpaper under a translucent grey: blue shows through (the
        // grey alone comes first, before the blur is ready)
        ImageView dockBg = ReflectionHelpers.getField(org, "imBgBot");
        waitUntil(() -> blueness(dockBg) > 40);

        // the search slides in over a frosted copy of the live screen, not the grey-blue
        // stand-in image
        swipe(a, 360, 500, 360, 1100);
        ImageView blur = ReflectionHelpers.getField(org, "vBlur");
        assertEquals(View.VISIBLE, blur.getVisibility());
        waitUntil(() -> blueness(blur) > 100);
    }

    /** Blue minus red at the middle of what the view shows. */
    static int blueness(ImageView v) {
        if (v.getDrawable() == null) return 0;
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        v.getDrawable().setBounds(0, 0, 8, 8);
        v.getDrawable().draw(new Canvas(b));
        return Color.blue(b.getPixel(4, 4)) - Color.red(b.getPixel(4, 4));
    }

    /** Home (the HOME intent again) closes the widget picker and size sheet. */
    @Test
    public void homePressClosesWidgetPickerAndSizeSheet() {
        device();
        ActivityController<HomeActivity> c = home();
        HomeActivity a = c.get();
        ViewOrg org = org(a);
        RelativeLayout rlAll = org.getRlAll();
        longPress(a, 360, 900, true);
        assertEquals(StatusView.RING, org.getStatusView());
        click(org, "imAddWidget");
        View picker = ReflectionHelpers.getField(org, "viewPickWidget");
        assertTrue(rlAll.indexOfChild(picker) != -1);
        // the preview card sits just above its title
        View title = findText(picker, a.getString(R.string.countdown));
        float[] t = center(title);
        tap(a, t[0], t[1] - title.getHeight());
        View sheet = ReflectionHelpers.getField(org, "viewSizeWidget");
        assertTrue(rlAll.indexOfChild(sheet) != -1);

        c.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        idle(1000);
        assertEquals(-1, rlAll.indexOfChild(sheet));
        assertEquals(-1, rlAll.indexOfChild(picker));
    }
}
