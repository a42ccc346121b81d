package com.bridatia.iconchanger.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.custom.LayoutApp;
import com.bridatia.iconchanger.launcher.database.MyDatabase;
import com.bridatia.iconchanger.launcher.database.item.ItemDataSave;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
import com.bridatia.iconchanger.launcher.itemapp.widget.ItemWidgetSystem;
import com.bridatia.iconchanger.launcher.service.MyServiceNotification;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.view.longapp.custom.ViewItemShortcut;
import com.bridatia.iconchanger.launcher.view.page.PageAppsView;
import com.bridatia.iconchanger.launcher.view.page.PageView;
import com.bridatia.iconchanger.launcher.view.page.PageWidgetView;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetSystem;
import com.bridatia.iconchanger.launcher.widget.System_widget.WidgetSystemSetting;
import com.bridatia.iconchanger.launcher.widget.view.ViewPickWidget;
import com.bridatia.iconchanger.launcher.widget.view.setting.BaseSettingWidget;
import com.karumi.dexter.Dexter;
import com.welnotix.remiads.utils.RmSave;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Drives the home screen as a user does (taps, long presses, swipes and drags sent to the window)
 * and plays the device's part (apps, widget providers, notifications). Base of WidgetPageTest.
 */
abstract class HomeDriver {
    // the picker's preview cards: title id + 100 (ViewHeaderWidget)
    static final int CARD_COUNTDOWN = 127, CARD_CALENDAR = 130, CARD_BATTERY = 132, CARD_WEATHER = 133,
            CARD_CLOCK = 134;
    static final int ADD_BUTTON = 601;

    Application app;
    ActivityController<HomeActivity> controller;
    HomeActivity home;
    ViewOrg viewOrg;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        Host.reset();
        Host.installApps(app);
    }

    /** The HOME intent; waits until the pages are built. A running home screen is closed first. */
    void startHome() {
        if (controller != null) controller.pause().stop().destroy();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
        viewOrg = field(home, "viewOrg");
        waitFor(() -> viewOrg.getPageShow() == 1);
        idle(1000);
        // the wallpaper's storage permission screen stays unanswered: Dexter, which allows one
        // request at a time, starts afresh for the widgets' own requests
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
    }

    /** Only test code sets the stand-in's stored purchase flag. */
    void paid() {
        app.getSharedPreferences(RmSave.PREFS, 0).edit().putBoolean(RmSave.KEY_PAY, true).commit();
    }

    PageWidgetView widgetPage() {
        return field(viewOrg, "widgetPageView");
    }

    PageWidgetView toWidgetPage() {
        swipe(1, home.getWindow().getDecorView());
        assertEquals(0, viewOrg.getPageShow());
        return widgetPage();
    }

    /** A long press on empty space of the first apps page: edit mode. */
    void editAppsPage() {
        View screen = home.getWindow().getDecorView();
        touchAt(screen.getWidth() / 2f, screen.getHeight() * 0.6f, ViewConfiguration.getLongPressTimeout() + 100);
    }

    PageAppsView appsPage(int index) {
        ArrayList<PageView> pages = field(viewOrg, "arrPage");
        return (PageAppsView) pages.get(index);
    }

    /** "+" -> a preview card -> the size sheet swiped to sizePage -> "Add widget". */
    BaseSettingWidget addFromPicker(View plus, int card, int sizePage) {
        tap(plus);
        ViewPickWidget picker = field(viewOrg, "viewPickWidget");
        assertNotNull(picker);
        // the cards lie in a long list, mostly below the screen
        picker.findViewById(card).performClick();
        idle(1000);
        BaseSettingWidget sheet = field(viewOrg, "viewSizeWidget");
        for (int i = 0; i < sizePage; i++) swipe(-1, sheet);
        tap(sheet.findViewById(ADD_BUTTON));
        return sheet;
    }

    /** "+" in edit mode, the app's row in the picker, "Add widget" on the size sheet. */
    void pickAppWidget(String appLabel) {
        // the device's widget service hands out a new id each time
        ShadowAppWidgetHost host = shadowOf(home.appWidgetHost);
        host.setAppWidgetIdToAllocate(ReflectionHelpers.<Integer>getField(host, "appWidgetIdToAllocate") + 1);
        tap(field(viewOrg, "imAddWidget"));
        ViewPickWidget picker = field(viewOrg, "viewPickWidget");
        RecyclerView list = find(picker, RecyclerView.class).get(0);
        // each opening rebuilds the list of the apps' widgets on a worker thread and swaps it in
        // when done: rows seen before then may move or go before the finger lands
        waitFor(() -> !running(ViewPickWidget.class));
        idle(100);
        LayoutApp[] row = new LayoutApp[1];
        waitFor(() -> {
            Rect shown = new Rect();
            for (LayoutApp r : find(picker, LayoutApp.class))
                if (find(r, TextView.class).get(0).getText().toString().equals(appLabel)
                        && r.getGlobalVisibleRect(shown) && shown.height() == r.getHeight()) row[0] = r;
            // the app rows follow the built-in cards: scrolled down to, as a user does; a row
            // whole on screen is taken before any further scroll, so the finger lands on it
            if (row[0] == null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return row[0] != null;
        });
        tap(row[0]);
        BaseSettingWidget sheet = field(viewOrg, "viewSizeWidget");
        assertTrue(sheet instanceof WidgetSystemSetting);
        tap(sheet.findViewById(ADD_BUTTON));
    }

    /** Long-presses a widget and taps an entry of its menu. */
    void menu(View widget, int entry) {
        longPress(widget);
        String text = app.getString(entry);
        ViewItemShortcut row = null;
        for (ViewItemShortcut r : find(home.getWindow().getDecorView(), ViewItemShortcut.class))
            if (find(r, TextView.class).get(0).getText().toString().equals(text)) row = r;
        assertNotNull(text, row);
        tap(row);
    }

    static ArrayList<ItemDataSave> savedWidgets() {
        ArrayList<ItemDataSave> saved = MyDatabase.getArrWidget(RuntimeEnvironment.getApplication());
        return saved == null ? new ArrayList<>() : saved;
    }

    static List<String> kinds(List<? extends ViewWidget> views) {
        List<String> out = new ArrayList<>();
        for (ViewWidget v : views) out.add(v.getApps().getClass().getSimpleName());
        return out;
    }

    static <T extends BaseView> T widgetOn(PageAppsView page, Class<T> type) {
        for (BaseView v : page.getArrLauncher()) if (type.isInstance(v)) return type.cast(v);
        return null;
    }

    static List<Long> appWidgetIds(PageAppsView page) {
        List<Long> ids = new ArrayList<>();
        for (BaseView v : page.getArrLauncher())
            if (v instanceof ViewWidgetSystem) ids.add(((ItemWidgetSystem) v.getApps()).getId());
        return ids;
    }

    /** The icon on the apps pages or the dock holding an app that matches (in a folder or not). */
    ViewApp icon(Predicate<ItemApplication> match) {
        for (ViewApp v : find(home.getWindow().getDecorView(), ViewApp.class)) {
            if (v.getApps() instanceof ItemApplication && match.test((ItemApplication) v.getApps())) return v;
            if (v.getApps() instanceof ItemFolder)
                for (ItemApplication a : ((ItemFolder) v.getApps()).getContents()) if (match.test(a)) return v;
        }
        return null;
    }

    /** The count shown on an icon, or null without a badge. */
    static String badge(ViewApp icon) {
        TextView count = field(icon, "tvCountNotification");
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    /** The picture an ImageView shows (a new one each time it is redrawn). */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    // ---- the device's part ----

    /** The package is a system app (as a phone's own Clock and Calendar are). */
    void markSystem(String pkg) {
        for (LauncherActivityInfo info : app.getSystemService(LauncherApps.class).getActivityList(pkg, Process.myUserHandle()))
            info.getApplicationInfo().flags |= ApplicationInfo.FLAG_SYSTEM;
    }

    static AppWidgetProviderInfo provider(String pkg, ComponentName configure) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, pkg + ".Widget");
        info.configure = configure;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = pkg;
        info.providerInfo.name = info.provider.getClassName();
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = pkg;
        info.providerInfo.applicationInfo.uid = Process.myUid();
        return info;
    }

    /** The system posts a notification of pkg to the listener. */
    static String post(MyServiceNotification service, String pkg, int id) {
        String key = shadowOf(service).addActiveNotification(pkg, id, new Notification());
        service.onNotificationPosted(active(service, key));
        idle(500);
        return key;
    }

    static StatusBarNotification active(MyServiceNotification service, String key) {
        for (StatusBarNotification sbn : service.getActiveNotifications())
            if (sbn.getKey().equals(key)) return sbn;
        return null;
    }

    // ---- touches and drags, as the window delivers them ----

    void tap(View v) {
        touch(v, 50);
    }

    void longPress(View v) {
        touch(v, ViewConfiguration.getLongPressTimeout() + 100);
    }

    void touch(View v, long holdMs) {
        assertNotNull(v);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        touchAt(at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, holdMs);
    }

    void touchAt(float x, float y, long holdMs) {
        View decor = home.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(holdMs);
        decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(800);
    }

    /** A horizontal fling across the view: +1 to the right, -1 to the left. */
    void swipe(int direction, View over) {
        int[] at = new int[2];
        over.getLocationOnScreen(at);
        float w = over.getWidth();
        move(at[0] + (direction > 0 ? w * 0.2f : w * 0.8f), at[1] + over.getHeight() * 0.6f, direction * w * 0.6f, 0);
    }

    /** A finger put down at x, y and moved by dx, dy in ten steps of 10 ms, then lifted. */
    void move(float x, float y, float dx, float dy) {
        View decor = home.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            idle(10);
            decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(1000);
    }

    /** The drag events the window gets while a dragged view is held over target and let go. */
    void dragOver(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        View decor = home.getWindow().getDecorView();
        decor.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED, 0, 0));
        decor.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_LOCATION,
                at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f));
        idle(500);
        decor.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENDED, 0, 0));
        idle(1000);
    }

    static DragEvent dragEvent(int action, float x, float y) {
        DragEvent event = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
        ReflectionHelpers.setField(event, "mAction", action);
        ReflectionHelpers.setField(event, "mX", x);
        ReflectionHelpers.setField(event, "mY", y);
        return event;
    }

    // ---- plumbing ----

    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    static <T> T field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Whether an app worker (a thread started with new Thread) still runs code of that class, or
     * may: a worker just started has not run any code yet.
     */
    static boolean running(Class<?> type) {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getValue().length == 0 && thread.getKey().getName().startsWith("Thread-")) return true;
            for (StackTraceElement frame : thread.getValue())
                if (frame.getClassName().startsWith(type.getName())) return true;
        }
        return false;
    }

    /**
     * Idles the main looper until the condition holds; background threads run for real. It pauses
     * between steps rather than spinning: on a machine with few cores a spinning test thread
     * starves the threads it waits for, and runs the main looper's clock far ahead meanwhile.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(50);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
