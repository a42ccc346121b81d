package com.bridatia.iconchanger.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.adapter.AdapterColor;
import com.bridatia.iconchanger.launcher.item.ItemCategory;
import com.bridatia.iconchanger.launcher.ui.hideapp.item.ItemHide;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityCustomTheme;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.RemiTheme;
import com.bridatia.iconchanger.launcher.view.OnSwipeTouchListener;
import com.bridatia.iconchanger.launcher.view.folder.OnSwipeFolder;
import com.welnotix.remiads.nativenew.ViewNative;
import com.welnotix.remiads.nativenew.ViewNativeAdapter;
import com.welnotix.remiads.utils.RmSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The rules the jobs rest on: the house ad, stored settings, theme colours, the theme model
 * round trip and the gesture thresholds. Screen: 720 x 1520 px at density 2; Robolectric's
 * ViewConfiguration gives touch slop 32 px, double-tap slop 200 px; fling 800 px/s, drag swipe 240 px.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class RulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> log = new ArrayList<>();

    /** Each test starts clean of what earlier tests left in the JVM. */
    @Before
    public void fresh() {
        Host.reset();
    }

    // ------------------------------------------------------------------ house ad

    private void storeCatalogue() {
        String self = app.getPackageName();
        String json = "{\"gone\":[\"other.host\"],\"apps\":["
                + "{\"pkg\":\"" + self + "\",\"num\":50,\"title\":\"Self\"},"
                + "{\"pkg\":\"com.android.chrome\",\"num\":50,\"title\":\"Chrome\"},"
                + "{\"pkg\":\"c.clicked\",\"num\":50,\"title\":\"Clicked\"},"
                + "{\"pkg\":\"c.removed\",\"num\":50,\"title\":\"Removed\"},"
                + "{\"pkg\":\"a.one\",\"num\":1,\"title\":\"One\"},"
                + "{\"pkg\":\"b.two\",\"num\":1,\"title\":\"Two\"}],"
                + "\"remove\":[{\"pkg\":\"" + self + "\",\"app\":[\"c.removed\"]}]}";
        app.getSharedPreferences(RmSave.PREFS, 0).edit().putString(RmSave.KEY_ITEM_NATIVE, json).commit();
        Host.installApp(app, "com.android.chrome", "Chrome");
        RmSave.putAppClick(app, "c.clicked");
    }

    /** The headline the ad shows once its worker thread has picked, or "GONE". */
    private static String shownTitle(ViewGroup ad) {
        waitFor(() -> ad.getVisibility() == View.GONE || title(ad).length() > 0);
        return ad.getVisibility() == View.GONE ? "GONE" : title(ad);
    }

    private static String title(ViewGroup ad) {
        TextView title = ad.findViewById(com.welnotix.remiads.R.id.ad_headline);
        return title == null ? "" : title.getText().toString();
    }

    private String clickAd(ViewGroup ad) {
        ad.findViewById(com.welnotix.remiads.R.id.ad_call_to_action).performClick();
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void houseAdPicksByWeightSkipsAndRecordsClick() {
        storeCatalogue();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Two apps of equal weight are left (this app, installed, clicked and removed ones
        // skipped): each must come up.
        HashSet<String> seen = new HashSet<>();
        for (int i = 0; i < 40 && seen.size() < 2; i++) {
            seen.add(shownTitle(new ViewNative(host)));
        }
        assertEquals(new HashSet<>(Arrays.asList("One", "Two")), seen);

        ViewNative ad = new ViewNative(host);
        String first = shownTitle(ad);
        String pkg = first.equals("One") ? "a.one" : "b.two";
        assertEquals("market://details?id=" + pkg, clickAd(ad));
        assertTrue(RmSave.arrAppClick(app).contains(pkg));
        // a clicked app is not promoted again; once both are clicked the view collapses
        ViewNative next = new ViewNative(host);
        String second = shownTitle(next);
        assertEquals(first.equals("One") ? "Two" : "One", second);
        clickAd(next);
        assertEquals("GONE", shownTitle(new ViewNative(host)));
    }

    @Test
    public void houseAdListCyclesEligibleApps() {
        storeCatalogue();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The list view keeps clicked apps; it shows the eligible ones in turn, wrapping around.
        ViewNativeAdapter ad = new ViewNativeAdapter(host);
        assertEquals("Clicked", shownTitle(ad));
        ad.onChange(5);
        assertEquals("Two", shownTitle(ad));
        assertEquals("market://details?id=b.two", clickAd(ad));
    }

    // ------------------------------------------------------------------ stored settings, colours

    @Test
    public void storedSettingRules() {
        // a fresh install: default theme, guide not yet shown, rate-to-unlock not yet used
        assertEquals("", MyShare.getThemePath(app));
        assertTrue(MyShare.isGuild(app));
        assertEquals(-1, MyShare.getCountRate(app));

        // layout sizes as the guide saves them; callers change their copy
        MyShare.putSize(app, new int[]{720, 1520, 48});
        MyShare.putNavibar(app, 96);
        int[] sizes = MyShare.getSizes(app);
        sizes[0] = 1;
        assertArrayEquals(new int[]{720, 1520, 48}, MyShare.getSizes(app));
        assertEquals(96, MyShare.getNaviBar(app));

        // hidden apps: stored list read back, null clears
        ArrayList<ItemHide> hide = new ArrayList<>();
        hide.add(new ItemHide("com.android.chrome", "com.android.chrome.Main"));
        MyShare.putArrHideApp(app, hide);
        ArrayList<ItemHide> back = MyShare.getArrHideApp(app);
        assertEquals(1, back.size());
        assertEquals("com.android.chrome", back.get(0).pkg);
        assertEquals("com.android.chrome.Main", back.get(0).className);
        MyShare.putArrHideApp(app, null);
        assertNull(MyShare.getArrHideApp(app));

        // library categories: Suggestions first, then 0..7, then undefined
        List<Integer> ids = new ArrayList<>();
        for (ItemCategory category : MyShare.getCategory(app)) {
            ids.add(category.getCategory());
            assertFalse(category.getName().isEmpty());
        }
        assertEquals(Arrays.asList(-2, 0, 1, 2, 3, 4, 5, 6, 7, -1), ids);

        // theme colours with an alpha in percent (folder 84, search 90, dock 100)
        assertEquals(0xD65FCFBB, OtherUtils.changeColor("#5FCFBB", 84));
        assertEquals(0xFFFF0000, OtherUtils.changeColor("#80FF0000", 100));
        assertEquals(0x00000000, OtherUtils.changeColor("#000000", 0));
    }

    @Test
    public void customThemeWrittenIsTheThemeLoaded() {
        MyShare.putSize(app, new int[]{720, 1520, 48});
        Host.installApps(app);
        ActivityCustomTheme activity = Robolectric.buildActivity(ActivityCustomTheme.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        RecyclerView colors = null;
        for (RecyclerView rv : find(root, RecyclerView.class)) {
            if (rv.getAdapter() instanceof AdapterColor) colors = rv;
        }
        RecyclerView rvColor = colors;
        waitFor(() -> rvColor.getChildCount() > 3);
        find(root, EditText.class).get(0).setText("Mine");
        // the fourth swatch of assets/color.json: #FF3B30
        ((ViewGroup) rvColor.getChildAt(3)).getChildAt(0).performClick();
        for (TextView tv : find(root, TextView.class)) {
            if (tv.getText().toString().equals(activity.getString(R.string.ok_creative))) tv.performClick();
        }
        waitFor(activity::isFinishing);

        String name = shadowOf(activity).getResultIntent().getStringExtra("action_data");
        String path = OtherUtils.makePathThemeCustom(app) + "/" + name;
        MyApp myApp = (MyApp) app;
        assertTrue(myApp.loadTheme(path));
        RemiTheme theme = myApp.remiTheme;
        assertEquals("#FF3B30", theme.textColor);
        assertEquals("#FF3B30", theme.itemDock.color);
        assertEquals("#FF3B30", theme.itemFolder.color);
        assertEquals("#FF3B30", theme.itemSearch.color);
        assertEquals("fonts/IOS_1.ttf", theme.itemFont.medium);
        assertTrue(new File(path, theme.thumb).isFile());
        assertTrue(new File(path, theme.prev.get(0)).isFile());
        assertEquals(Color.parseColor("#FF3B30"), MyShare.getColorLabel(app));
        assertEquals(path + "/" + theme.mark, MyShare.getMark(app));
        assertTrue(new File(MyShare.getMark(app)).isFile());
        assertEquals(path, MyShare.getThemePath(app));

        // back to the default theme: what the theme stored is gone
        myApp.resetTheme();
        assertEquals("", MyShare.getThemePath(app));
        assertEquals("", MyShare.getMark(app));
        assertEquals(Color.WHITE, MyShare.getColorLabel(app));
    }

    // ------------------------------------------------------------------ gestures

    private final OnSwipeTouchListener.TouchResult recorder = new OnSwipeTouchListener.TouchResult() {
        public void onSwipeRight() { log.add("right"); }
        public void onSwipeLeft() { log.add("left"); }
        public void onSwipeBottom() { log.add("down"); }
        public void onSwipeUp() { log.add("up"); }
        public void onMoveHorizontal(float x) { log.add("h" + (int) x); }
        public void onMoveVertical(float y) { log.add("v" + (int) y); }
        public void onCancel() { log.add("cancel"); }
        public void onDoubleClick() { log.add("double"); }
        public void onClick() { log.add("click"); }
        public void onLongClick() { log.add("long"); }
        public void onTouchUp() { log.add("end"); }
    };

    private long base = SystemClock.uptimeMillis();

    /**
     * One gesture starting at ms after the previous one: points are {ms, x, y}; the first is the
     * down, the last the up, the rest moves. Returns what the listener reported.
     */
    private List<String> gesture(View.OnTouchListener listener, int[]... points) {
        log.clear();
        View view = new View(app);
        long down = base + points[0][0];
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, base + points[i][0], action, points[i][1], points[i][2], 0);
            listener.onTouch(view, event);
            event.recycle();
        }
        base += points[points.length - 1][0];
        return new ArrayList<>(log);
    }

    @Test
    public void clickDoubleClickAndLongClick() {
        OnSwipeTouchListener listener = new OnSwipeTouchListener(app, recorder);
        // held for the long-press timeout: long click, and the release gives nothing more
        View view = new View(app);
        long t = SystemClock.uptimeMillis();
        listener.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        base = SystemClock.uptimeMillis();
        listener.onTouch(view, MotionEvent.obtain(t, base, MotionEvent.ACTION_UP, 202, 201, 0));
        assertEquals(Arrays.asList("long", "end"), log);

        assertEquals(Arrays.asList("click", "end"), gesture(listener, new int[]{1000, 100, 100}, new int[]{1050, 100, 100}));
        // a second tap 150 ms later, 50 px away: double click
        assertEquals(Arrays.asList("double", "end"), gesture(listener, new int[]{100, 150, 120}, new int[]{150, 150, 120}));
        // moving within the slop is still a click
        assertEquals(Arrays.asList("click", "end"),
                gesture(listener, new int[]{2000, 100, 100}, new int[]{2010, 110, 105}, new int[]{2020, 112, 108}));
    }

    @Test
    public void swipeMoveAndCancelThresholds() {
        List<String> scroll = new ArrayList<>();
        OnSwipeTouchListener listener = new OnSwipeTouchListener(app, recorder);
        listener.setTouchScrollEna(() -> scroll.add("scroll"));
        // a quick flick of 120 px left
        assertEquals(Arrays.asList("h-40", "h-100", "left", "end"), gesture(listener,
                new int[]{0, 500, 400}, new int[]{10, 460, 400}, new int[]{30, 400, 400}, new int[]{40, 380, 400}));
        assertEquals(1, scroll.size());
        // a slow drag of 100 px: the page follows, then snaps back
        assertEquals(Arrays.asList("h40", "h100", "cancel", "end"), gesture(listener,
                new int[]{1000, 300, 400}, new int[]{1200, 340, 400}, new int[]{1400, 400, 400}, new int[]{1600, 400, 400}));
        // a slow drag past a third of the width is a swipe
        assertEquals(Arrays.asList("h150", "h300", "right", "end"), gesture(listener,
                new int[]{1000, 100, 400}, new int[]{1200, 250, 400}, new int[]{1400, 400, 400}, new int[]{1600, 400, 400}));
        // dragged as far, then flung back: no swipe
        assertEquals(Arrays.asList("h150", "h320", "h290", "cancel", "end"), gesture(listener,
                new int[]{1000, 100, 400}, new int[]{1200, 250, 400}, new int[]{1400, 420, 400},
                new int[]{1410, 390, 400}, new int[]{1420, 380, 400}));
        // a quick flick down locks to the vertical axis
        assertEquals(Arrays.asList("v40", "v120", "down", "end"), gesture(listener,
                new int[]{1000, 300, 300}, new int[]{1010, 305, 340}, new int[]{1030, 310, 420}, new int[]{1040, 310, 440}));
        // the system takes the gesture away (ACTION_CANCEL): the page snaps back, no click
        log.clear();
        View view = new View(app);
        long t = base + 1000;
        listener.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        listener.onTouch(view, MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 140, 100, 0));
        listener.onTouch(view, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, 140, 100, 0));
        assertEquals(Arrays.asList("h40", "cancel"), log);
    }

    @Test
    public void folderPagesMoveOnlySideways() {
        OnSwipeFolder listener = new OnSwipeFolder(app, new OnSwipeFolder.TouchResult() {
            public void onSwipeRight() { log.add("right"); }
            public void onSwipeLeft() { log.add("left"); }
            public void onCancel() { log.add("cancel"); }
            public void onMoveHorizontal(float x) { log.add("h" + (int) x); }
            public void onClick() { log.add("click"); }
            public void onLongClick() { log.add("long"); }
            public void onTouchUp() { log.add("end"); }
        });
        assertEquals(Arrays.asList("cancel", "end"), gesture(listener,
                new int[]{0, 300, 300}, new int[]{10, 305, 340}, new int[]{30, 310, 420}, new int[]{40, 310, 440}));
        // two quick taps open two items
        assertEquals(Arrays.asList("click", "end"), gesture(listener, new int[]{1000, 100, 100}, new int[]{1050, 100, 100}));
        assertEquals(Arrays.asList("click", "end"), gesture(listener, new int[]{100, 120, 100}, new int[]{150, 120, 100}));
        assertEquals(Arrays.asList("h-40", "h-100", "left", "end"), gesture(listener,
                new int[]{1000, 500, 400}, new int[]{1010, 460, 400}, new int[]{1030, 400, 400}, new int[]{1040, 380, 400}));
    }

    // ------------------------------------------------------------------ helpers

    /** Idles the main looper until the condition holds (background threads run meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
