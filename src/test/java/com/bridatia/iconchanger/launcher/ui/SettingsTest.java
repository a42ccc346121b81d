/*
 * Robolectric tests that drive the store's settings rows and the screens they open. They check the
 * intents each row fires, the preferences kept through MyShare, and the icons and labels on a
 * HomeActivity that stays running. Each test first calls device(). Most then start a home screen
 * and the store on its theme tab, make a change, and check it on the live home screen and again
 * after restartHome(), which rebuilds the home screen from stored state. Views and dialogs are
 * found through StoreFlow's view-tree search and ShadowDialog.getLatestDialog(), and idle() runs
 * queued main-looper work before each assertion.
 */
package com.bridatia.iconchanger.launcher.ui;

import static com.bridatia.iconchanger.launcher.ui.StoreFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.bridatia.iconchanger.launcher.HomeActivity;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.custom.ViewSeekbar;
import com.bridatia.iconchanger.launcher.custom.ViewSwitch;
import com.bridatia.iconchanger.launcher.database.MyDatabase;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.service.MyServiceNotification;
import com.bridatia.iconchanger.launcher.ui.custom.LayoutChangeLabel;
import com.bridatia.iconchanger.launcher.ui.custom.LayoutSwitchSetting;
import com.bridatia.iconchanger.launcher.ui.custom.ViewItemApp;
import com.bridatia.iconchanger.launcher.ui.custom.ViewItemLibrary;
import com.bridatia.iconchanger.launcher.ui.hideapp.ActivityHideApp;
import com.bridatia.iconchanger.launcher.ui.label.ActivityChangeLabel;
import com.bridatia.iconchanger.launcher.ui.layout.ActivityChangeLayout;
import com.bridatia.iconchanger.launcher.ui.library.ActivityChangeLibrary;
import com.bridatia.iconchanger.launcher.ui.premium.ActivityGoPremium;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityTheme;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.view.bottom.ViewAppsBot;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.bridatia.iconchanger.launcher.view.page.library.ViewLibrary;
import com.welnotix.remiads.utils.RmSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings tab of the store and the screens it opens; each change reaches the home
 * screen that is open meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class SettingsTest {
    /**
     * Package names the tests look up on the home screen and in the library; the assertions rely
     * on the device setup installing both.
     */
    private static final String SETTINGS = "com.android.settings";
    private static final String CHROME = "com.android.chrome";

    /** Settings tab, then one row. */
    private static void tapRow(ActivityTheme store, int row) {
        // Each click is followed by idle() so the layout and handlers it posts have run before the
        // next lookup.
        byId(store, 203).performClick();
        idle(300);
        // Drains every activity queued so far, so a later lastStarted() returns only what the row
        // itself started and not intents left from earlier taps.
        lastStarted(store);
        // The row id is a string resource id, so each settings row must carry its title's resource
        // id as its view id or byId() fails its assertion.
        byId(store, row).performClick();
        idle(300);
    }

    /**
     * next() skips queued intents for other classes and fails if none targets `type`; the activity
     * is built and resumed from the matching intent.
     */
    private static <T extends Activity> T openSetting(ActivityTheme store, int row, Class<T> type) {
        tapRow(store, row);
        return next(store, type);
    }

    /**
     * Folders are skipped because their item is not an ItemApplication, so an app moved into a
     * folder gives null here, as does an app that is not shown.
     */
    private static String homeLabel(HomeActivity home, String pkg) {
        for (BaseView v : homeApps(home)) {
            if (v.getApps() instanceof ItemApplication && ((ItemApplication) v.getApps()).getPkg().equals(pkg)) {
                return label(v).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void settingsTabRows() {
        Application app = device();
        ActivityTheme store = store(ActivityTheme.OPEN_THEME);

        // Each tapRow drains the queue first, so every check below sees only the intent of the row
        // just tapped.
        tapRow(store, R.string.make_default);
        assertTrue(lastStarted(store).hasCategory(Intent.CATEGORY_HOME));
        tapRow(store, R.string.go_premium);
        assertEquals(ActivityGoPremium.class.getName(), lastStarted(store).getComponent().getClassName());
        tapRow(store, R.string.download_other_app);
        assertEquals(Intent.ACTION_VIEW, lastStarted(store).getAction());
        tapRow(store, R.string.how_to_use);
        assertTrue(lastStarted(store).getDataString().endsWith("how-to-use.html"));
        tapRow(store, R.string.policy);
        assertTrue(lastStarted(store).getDataString().endsWith("privacy-policy.html"));
        // next() asserts the layout screen was queued; the non-null check only confirms it was
        // built.
        assertNotNull(openSetting(store, R.string.layout, ActivityChangeLayout.class));

        tapRow(store, R.string.rate_star);
        // Confirms the rating dialog through its view with id 123; this must set the rate flag and
        // open the store page built from the package name.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_create).performClick();
        assertTrue(MyShare.isRate(app));
        assertEquals("market://details?id=" + app.getPackageName(), lastStarted(store).getDataString());

        // Badges: without listener access the switch stays off and the access screen opens; with
        // it, the switch turns badges on (service told) and off.
        ViewSwitch badges = one(byId(store, R.string.notification_badges), ViewSwitch.class, v -> true);
        // The first click happens before listener access is granted: it must open the listener
        // access settings and leave badges off.
        badges.performClick();
        idle(300);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, lastStarted(store).getAction());
        assertFalse(MyShare.enableBadges(app));
        // Grants access the way the platform records it, as a "package/ServiceClass" component
        // string in the secure setting.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + MyServiceNotification.class.getName());
        badges.performClick();
        assertTrue(MyShare.enableBadges(app));
        // Turning badges on must start the notification service with the extra set to 6; if the
        // extra were missing, getIntExtra would return its default of 0 and the check would fail.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyServiceNotification.class.getName(), service.getComponent().getClassName());
        assertEquals(6, service.getIntExtra("data_id_notification", 0));
        badges.performClick();
        assertFalse(MyShare.enableBadges(app));

        // With no home screen open, the label/library/hidden rows send the user home first
        // (this app is the only home app here).
        tapRow(store, R.string.change_label);
        // With no home screen built in this test, the dialog's view with id 123 must start a home
        // intent and finish the store.
        ShadowDialog.getLatestDialog().findViewById(123).performClick();
        assertTrue(lastStarted(store).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(store.isFinishing());

        // A payer sees "cancel premium", which opens the store's subscriptions page.
        app.getSharedPreferences(RmSave.PREFS, 0).edit().putBoolean(RmSave.KEY_PAY, true).commit();
        store = store(ActivityTheme.OPEN_THEME);
        tapRow(store, R.string.cancel_premium);
        assertTrue(lastStarted(store).getDataString().contains("subscriptions"));
    }

    @Test
    public void hideAndUnhideApp() {
        device();
        HomeActivity home = home();
        // Precondition: the app is shown before it is hidden, so the null check below proves the
        // hiding.
        assertNotNull(homeApp(home, SETTINGS));
        ActivityTheme store = store(ActivityTheme.OPEN_THEME);

        ActivityHideApp hide = openSetting(store, R.string.hidden_apps, ActivityHideApp.class);
        // the round button on a tile moves the app between the shown grid and the hidden row
        row(hide, ViewItemApp.class, "Settings").getChildAt(2).performClick();
        idle(500);
        // The hidden list stores entries in order; with one app hidden it is entry 0.
        assertEquals(SETTINGS, MyShare.getArrHideApp(hide).get(0).pkg);
        assertNull(homeApp(home, SETTINGS));
        // still hidden when the home screen starts again
        home = restartHome();
        assertNull(homeApp(home, SETTINGS));

        // The store is still alive, so the row can be tapped again and a new hide screen is
        // queued.
        hide = openSetting(store, R.string.hidden_apps, ActivityHideApp.class);
        row(hide, ViewItemApp.class, "Settings").getChildAt(2).performClick();
        idle(500);
        // After the last app is unhidden, the stored list reads as null rather than as an empty
        // list.
        assertNull(MyShare.getArrHideApp(hide));
        assertNotNull(homeApp(home, SETTINGS));
    }

    private static void rename(ActivityChangeLabel screen, String from, String to) {
        // The row's view with id 123 opens the edit dialog; a view with the same id inside the
        // dialog confirms it.
        row(screen, LayoutChangeLabel.class, from).findViewById(123).performClick();
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Types into the first EditText found in the dialog's window.
        one(dialog.getWindow().getDecorView(), EditText.class, e -> true).setText(to);
        dialog.findViewById(123).performClick();
        // The longer idle lets the save and the home screen's label update run before callers
        // assert.
        idle(500);
    }

    @Test
    public void renameAppLabel() {
        device();
        HomeActivity home = home();
        ActivityTheme store = store(ActivityTheme.OPEN_THEME);

        ActivityChangeLabel labels = openSetting(store, R.string.change_label, ActivityChangeLabel.class);
        rename(labels, "Settings", "Setup");
        // The running home screen shows the new label without a restart.
        assertEquals("Setup", homeLabel(home, SETTINGS));
        // the built-in wallpaper entry keeps its name in the database too
        rename(labels, "My wallpapers", "Walls");
        // The built-in wallpaper entry is checked through its own database name as well as through
        // the home label.
        assertEquals("Walls", MyDatabase.getNameWallpaper(labels));
        assertEquals("Walls", homeLabel(home, "com.bridatia.iconchanger.launcher.wallpaper"));

        // Both names must survive a rebuilt home screen, so both are stored and not only held in
        // views.
        home = restartHome();
        assertEquals("Setup", homeLabel(home, SETTINGS));
        assertEquals("Walls", homeLabel(home, "com.bridatia.iconchanger.launcher.wallpaper"));
    }

    private static void moveTo(ActivityChangeLibrary screen, String app, String category) {
        // The row's view with id 123 opens the category dialog; the radio button and the done
        // button are then matched by their text.
        row(screen, ViewItemLibrary.class, app).findViewById(123).performClick();
        idle(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // contentEquals compares the CharSequence from getText() without converting it to a String
        // first.
        one(dialog, RadioButton.class, r -> category.contentEquals(r.getText())).performClick();
        text(dialog, screen.getString(R.string.done)).performClick();
        idle(500);
    }

    private static boolean inLibrary(HomeActivity home, int category, String pkg) {
        // one() fails when no library view has this category, so an empty category with no view
        // fails here instead of returning false.
        ViewLibrary library = one(home.getWindow().getDecorView(), ViewLibrary.class,
                l -> l.getItemCategory() != null && l.getItemCategory().getCategory() == category);
        return library.getArrApps().stream().anyMatch(a -> a.getPkg().equals(pkg));
    }

    @Test
    public void moveAppToLibraryCategory() {
        device();
        HomeActivity home = home();
        ActivityTheme store = store(ActivityTheme.OPEN_THEME);
        // Precondition: the app starts in the undefined category (-1).
        assertTrue(inLibrary(home, -1, CHROME));

        ActivityChangeLibrary library = openSetting(store, R.string.app_library, ActivityChangeLibrary.class);
        // The game category is expected to be category 0 in the checks that follow.
        moveTo(library, "Chrome", library.getString(R.string.game));
        assertTrue(inLibrary(home, 0, CHROME));
        // A move must also remove the app from its old category, not only add it to the new one.
        assertFalse(inLibrary(home, -1, CHROME));
        home = restartHome();
        assertTrue(inLibrary(home, 0, CHROME));

        // "Undefined" (-1) is a radio button without a negative id
        moveTo(library, "Chrome", library.getString(R.string.undefined));
        assertTrue(inLibrary(home, -1, CHROME));
        assertFalse(inLibrary(home, 0, CHROME));
    }

    private static void slide(ViewSeekbar bar, float fraction) {
        // Fraction 0 is the bar's left edge and 1 its right edge; the bar must be laid out so that
        // getWidth() is not 0.
        float x = bar.getWidth() * fraction;
        // A down and an up at the same x, 10 ms apart with no move between; the checks after each
        // slide expect the stored value to follow that x.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
        idle(300);
    }

    @Test
    public void changeLayout() {
        Application app = device();
        // Sizes are stored before the home screen starts, so both the home screen and the layout
        // screen read them on creation.
        MyShare.putIconSize(app, 15.2f);
        MyShare.putLabelSize(app, 3.3f);
        HomeActivity home = home();
        ActivityTheme store = store(ActivityTheme.OPEN_THEME);
        ActivityChangeLayout layout = openSetting(store, R.string.layout, ActivityChangeLayout.class);
        View root = layout.getWindow().getDecorView();
        // the bars start at the saved sizes, in hundredths above 14 and 2.5
        assertEquals(120, ((ViewSeekbar) root.findViewById(123)).getProgress());
        assertEquals(80, ((ViewSeekbar) root.findViewById(124)).getProgress());
        // At w360dp and xhdpi (2×) the width is 720 px; the sizes below are percentages of it.
        int w = app.getResources().getDisplayMetrics().widthPixels;
        BaseView settings = one(home.getWindow().getDecorView(), BaseView.class,
                v -> homeApps(home).contains(v) && v.getApps() instanceof ItemApplication
                        && ((ItemApplication) v.getApps()).getPkg().equals(SETTINGS));

        // dock style: the new style sits the dock on the navigation bar
        ViewAppsBot dock = one(home.getWindow().getDecorView(), ViewAppsBot.class, v -> true);
        // Before the toggle the dock's bottom margin is 2.7% of the width: 720 × 2.7 / 100 =
        // 19.44, truncated to 19.
        assertEquals((int) (w * 2.7f / 100), ((ViewGroup.MarginLayoutParams) dock.getLayoutParams()).bottomMargin);
        // Clicks the second child of the first switch row on the layout screen.
        one(root, LayoutSwitchSetting.class, v -> true).getChildAt(1).performClick();
        idle(300);
        assertTrue(MyShare.isShowNavi(app));
        // The dock is looked up again instead of reusing the earlier reference.
        dock = one(home.getWindow().getDecorView(), ViewAppsBot.class, v -> true);
        assertEquals(MyShare.getNaviBar(app), ((ViewGroup.MarginLayoutParams) dock.getLayoutParams()).bottomMargin);

        // icon size 14..16.5 over the bar's width, label size 2.5..4
        slide((ViewSeekbar) root.findViewById(123), 1f);
        assertEquals(16.5f, MyShare.getIconSize(app), 0.01f);
        assertEquals((int) (16.5f * w / 100), settings.imIcon.getLayoutParams().width);
        // Sliding to the left end gives the minimum of 2.5; the label text is then 2.5 × 720 / 100
        // = 18 px, checked within 0.5 px.
        slide((ViewSeekbar) root.findViewById(124), 0f);
        assertEquals(2.5f, MyShare.getLabelSize(app), 0.01f);
        assertEquals(2.5f * w / 100, label(settings).getTextSize(), 0.5f);

        // label colour: a swatch other than the chosen one
        waitFor("colours", () -> ((ViewGroup) root.findViewById(998)).getChildCount() > 2);
        ((ViewGroup) ((ViewGroup) root.findViewById(998)).getChildAt(1)).getChildAt(0).performClick();
        idle(300);
        assertEquals(Color.BLACK, MyShare.getColorLabel(app));
        assertEquals(Color.BLACK, label(settings).getCurrentTextColor());
    }
}
