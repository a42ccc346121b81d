/*
 * Drives the theme store end to end under Robolectric. Each test starts from the splash screen or
 * the store activity and follows the screens each one opens, by polling the application's queue of
 * started activities and building the next activity from the intent it finds. It then checks
 * views, shared preferences and the files a download leaves behind. Network work runs on
 * background threads, so waitFor and waitForView advance the paused main looper in small steps
 * while real time passes. Views are found by walking the window's view tree by class or by the
 * text they show, so the order of that walk decides which match a helper returns.
 */
package com.bridatia.iconchanger.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.ui.guild.ActivityGuild;
import com.bridatia.iconchanger.launcher.ui.premium.ActivityGoPremium;
import com.bridatia.iconchanger.launcher.ui.premium.ActivityPreview;
import com.bridatia.iconchanger.launcher.ui.premium.custom.ViewItemPrice;
import com.bridatia.iconchanger.launcher.ui.splash.ActivitySplash;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityShowTheme;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityTheme;
import com.bridatia.iconchanger.launcher.ui.theme.custom.ViewItemThemeLauncher;
import com.bridatia.iconchanger.launcher.ui.theme.custom.ViewItemThemeOffline;
import com.bridatia.iconchanger.launcher.ui.theme.custom.ViewTabTheme;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;
import com.google.android.material.tabs.TabLayout;
import com.welnotix.remiads.nativenew.ItemNative;
import com.welnotix.remiads.nativenew.ViewNative;
import com.welnotix.remiads.nativenew.ViewNativeAdapter;
import com.welnotix.remiads.utils.RmSave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The store side, each job driven from the launcher icon (ActivitySplash) or
 * the store screen the app itself starts, against the stand-in theme server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StoreTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.reset();
        // Storage access is granted before every test so the store opens straight to its list; the
        // test for the permission dialog denies it again first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void firstRunGuideThenStoreLaterSplashToStore() throws Exception {
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // The splash's next screen is read from the started-activity queue rather than a live
        // instance, so it has to be built by launch() before it can be used.
        Intent next = nextStarted();
        assertEquals(ActivityGuild.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity guide = launch(next);
        View button = findText(guide.getWindow().getDecorView(), app.getString(R.string.cont_guild));
        button.performClick();
        // The same button advances the guide; after two taps its label becomes get_started, and
        // only the third tap leaves the guide and starts the store.
        idle(500);
        button.performClick();
        idle(500);
        assertEquals(app.getString(R.string.get_started), ((TextView) button).getText().toString());
        button.performClick();
        next = nextStarted();
        assertEquals(ActivityTheme.class.getName(), next.getComponent().getClassName());
        // Finishing the guide must clear the first-run flag and record a positive first size,
        // which the second splash relies on to skip the guide.
        assertFalse(MyShare.isGuild(app));
        assertTrue(MyShare.getSizes(app)[0] > 0);

        Activity store = launch(next);
        // A non-payer's store starts the premium preview on its own as soon as it is set up, so
        // that intent is the next in the queue.
        next = nextStarted();
        assertEquals(ActivityPreview.class.getName(), next.getComponent().getClassName());
        screenshot(store, "store-1-themes");
        // the premium preview over the store, and the premium screen from its button
        Activity preview = launch(next);
        screenshot(preview, "store-1-preview");
        click(preview, R.string.go_premium);
        Activity premium = launch(nextStarted());
        assertEquals(ActivityGoPremium.class, premium.getClass());
        screenshot(premium, "store-1-premium");

        // later runs: splash -> store, no guide
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // With the guide flag already cleared by the first run, the splash's next intent names the
        // store directly.
        next = nextStarted();
        assertEquals(ActivityTheme.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void browseHotNewAllAndTypeTabs() throws Exception {
        ActivityTheme store = openStore().get();
        // The tab count passes three only once the theme types fetched from the server join Hot,
        // New and All, so a smaller count means the list has not arrived.
        TabLayout tabs = waitForView(store, TabLayout.class, t -> t.getTabCount() > 3);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals("[Hot, New, All, Minimal, Neon]", titles.toString());

        // shownThemes sorts the names, so the check holds whatever order the Hot tab ranks them
        // in.
        assertEquals("[Forest, Neon, Night, Ocean]", shownThemes(store).toString());
        screenshot(store, "store-2-hot");
        // Index 2 is All and index 4 is Neon, by the tab title order asserted above; the Neon type
        // narrows the four themes down to two.
        selectTab(tabs, 2);
        assertEquals("[Forest, Neon, Night, Ocean]", shownThemes(store).toString());
        selectTab(tabs, 4);
        assertEquals("[Neon, Night]", shownThemes(store).toString());
        screenshot(store, "store-2-neon");
    }

    @Test
    public void downloadThemeAndApplyToHome() throws Exception {
        Host.installApps(app);
        // Built with the MAIN intent in the HOME category, the launcher activity comes up as it
        // would on a device, with the installed apps as its icons.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        ViewOrg viewOrg = find(home.getWindow().getDecorView(), ViewOrg.class).get(0);
        // App icons are loaded in the background, so the test waits until at least one ViewApp
        // exists before taking the "before" screenshot.
        assertTrue(waitFor(() -> !find(home.getWindow().getDecorView(), ViewApp.class).isEmpty()));
        idle(1000);
        screenshot(home, "store-3-home-before");
        ActivityTheme store = openStore().get();
        ActivityShowTheme show = openTheme(store, "Ocean");
        screenshot(show, "store-3-preview");
        click(show, R.string.download);
        assertTrue(waitFor(() -> hasText(show, R.string.apply)));
        // A download unpacks into a folder named after the theme under the download path; the
        // archive beside it, e.g. Ocean.zip, must be gone after unpacking.
        File folder = new File(OtherUtils.makePathThemeDownload(app), "Ocean");
        assertTrue(new File(folder, "theme.json").isFile());
        assertFalse(new File(folder.getPath() + ".zip").exists());
        // the list that names the archive, and the archive, come over TLS
        assertTrue(Host.servers().servedOverTls("/gethottheme"));
        assertTrue(Host.servers().servedOverTls("/themese/data/Ocean"));

        // Applying saves the folder path and its mark image, sets the system wallpaper and points
        // each matching app icon at a file in the theme folder, e.g. app_chrome.png for the
        // com.android.chrome package.
        click(show, R.string.apply);
        idle(1000);
        assertEquals(folder.getPath(), MyShare.getThemePath(app));
        assertEquals(folder.getPath() + "/mark.png", MyShare.getMark(app));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        ItemApplication chrome = null;
        for (ItemApplication item : viewOrg.getArrAllApp())
            if (item.getPkg().equals("com.android.chrome"))
                chrome = item;
        assertEquals(folder.getPath() + "/app_chrome.png", chrome.getPathIcon());
        screenshot(home, "store-3-home-ocean");
    }

    @Test
    public void storeNeedsStorageAccessAndPayersSkipPreview() throws Exception {
        // Denying storage access makes the store ask for it in a dialog; Cancel must close the
        // store.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityTheme store = openStore().get();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        findText(ask.getWindow().getDecorView(), app.getString(R.string.permission_storage));
        findText(ask.getWindow().getDecorView(), app.getString(R.string.cancel)).performClick();
        idle(500);
        assertTrue(store.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // setPay writes the flag straight into the ads library's preferences, so the store reads
        // the user as a payer on its next start.
        setPay(true);
        store = openStore().get();
        assertEquals("[Forest, Neon, Night, Ocean]", shownThemes(store).toString());
        // openStore does not consume a preview intent for a payer, so an empty queue here shows
        // that no preview was started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.INVISIBLE, badge(store, "Neon").getVisibility());
    }

    @Test
    public void deleteDownloadedThemeAndApplyDefault() throws Exception {
        // The controller is kept so the store can be paused and resumed later, which is what makes
        // it reload its list.
        ActivityController<ActivityTheme> controller = openStore();
        ActivityTheme store = controller.get();
        ActivityShowTheme show = openTheme(store, "Night");
        download(show);
        click(show, R.string.apply);
        // Applying Night sets the label colour from the theme; the hex value is just what that
        // theme's data is expected to carry.
        assertEquals(Color.parseColor("#CFD8DC"), MyShare.getColorLabel(app));
        File night = new File(OtherUtils.makePathThemeDownload(app), "Night");
        assertEquals(night.getPath(), MyShare.getThemePath(app));
        // back in the store, a downloaded theme is no longer offered
        controller.pause().resume();
        assertEquals("[Forest, Neon, Ocean]", shownThemes(store).toString());

        openTab(store, R.string.mine);
        // The Mine screen has its own three-tab TabLayout, and index 1 selects the downloaded
        // themes, which here are the built-in default and Night.
        selectTab(waitForView(store, TabLayout.class, t -> t.getTabCount() == 3), 1);
        assertTrue(waitFor(() -> mineThemes(store).size() == 2));
        screenshot(store, "store-3-mine");
        // the applied theme cannot be deleted
        show = openMine(store, "Night");
        click(show, R.string.delete);
        // Deleting the applied theme shows the title_not_del_theme dialog and leaves the files in
        // place, as the next check on theme.json shows.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.title_not_del_theme));
        assertTrue(new File(night, "theme.json").isFile());

        // the built-in default theme: applied once, then reported as already applied
        show = openMine(store, app.getString(R.string.theme_default));
        // The built-in default has no Delete button; applying it clears the saved path, resets the
        // label colour to white and drops the app's loaded theme object.
        assertFalse(hasText(show, R.string.delete));
        click(show, R.string.apply);
        assertEquals("", MyShare.getThemePath(app));
        assertEquals(Color.WHITE, MyShare.getColorLabel(app));
        assertNull(((MyApp) app).remiTheme);
        assertEquals(app.getString(R.string.done), ShadowToast.getTextOfLatestToast());
        // A second Apply on the theme already in use only reports theme_apply in a toast.
        click(show, R.string.apply);
        assertEquals(app.getString(R.string.theme_apply), ShadowToast.getTextOfLatestToast());

        show = openMine(store, "Night");
        click(show, R.string.delete);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.yes)).performClick();
        idle(500);
        assertFalse(night.exists());
        assertTrue(show.isFinishing());
        // Robolectric does not pass a finished activity's result to another activity built
        // separately, so the theme screen's result code and intent are handed to the store by hand
        // before the list is checked.
        shadowOf(store).receiveResult(lastShowIntent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        idle(500);
        assertEquals("[Default]", mineThemes(store).toString());
    }

    @Test
    public void premiumLockedUntilRateUnlocksOneDownload() throws Exception {
        ActivityTheme store = openStore().get();
        // On a non-payer's tiles the premium badge shows on Neon only; Ocean is free.
        assertEquals(View.VISIBLE, badge(store, "Neon").getVisibility());
        assertEquals(View.INVISIBLE, badge(store, "Ocean").getVisibility());
        ActivityShowTheme show = openTheme(store, "Neon");
        assertTrue(hasText(show, R.string.upgrade_premium) && hasText(show, R.string.buy_theme_price));
        assertFalse(hasText(show, R.string.download));
        screenshot(show, "store-4-locked");

        // leaving the rate dialog without rating grants nothing
        click(show, R.string.content_rate);
        // Cancel on the rate dialog must leave the rate count at -1 and keep Download hidden; the
        // long idle lets any delayed work in the dialog run first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        idle(2000);
        assertEquals(-1, MyShare.getCountRate(app));
        assertFalse(hasText(show, R.string.download));

        click(show, R.string.content_rate);
        // Confirming the rate dialog opens a VIEW intent and sets the rate count to 1, which
        // unlocks one premium download.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_create).performClick();
        idle(2000);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(1, MyShare.getCountRate(app));
        download(show);
        // The download spends the credit, taking the count from 1 to 0, without adding Neon to the
        // list of bought themes.
        assertEquals(0, MyShare.getCountRate(app));
        assertTrue(new File(OtherUtils.makePathThemeDownload(app), "Neon/theme.json").isFile());
        assertFalse(MyShare.getListThemeBuy(app).contains("Neon"));

        // the credit is spent: after deleting it, Neon is locked again and the rate link is gone
        click(show, R.string.delete);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.yes)).performClick();
        idle(500);
        // After the delete, reopening Neon shows it locked again; with the credit spent the rate
        // option is no longer offered.
        show = openTheme(store, "Neon");
        assertTrue(hasText(show, R.string.upgrade_premium));
        assertFalse(hasText(show, R.string.content_rate) || hasText(show, R.string.download));
    }

    @Test
    public void buyAnswersUnpaidAndBoughtThemeNeedsPremiumToApply() throws Exception {
        ActivityTheme store = openStore().get();
        ActivityShowTheme show = openTheme(store, "Neon");
        // The Neon screen's intent is kept so the same screen can be rebuilt later, after the pay
        // flag changes.
        Intent neon = lastShowIntent;
        click(show, R.string.buy_theme_price);
        // For a non-payer, Buy only produces the error toast and nothing is downloaded.
        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(hasText(show, R.string.download) || new File(OtherUtils.makePathThemeDownload(app), "Neon").exists());
        click(show, R.string.upgrade_premium);
        assertEquals(ActivityGoPremium.class.getName(), nextStarted().getComponent().getClassName());

        // a payer downloads it; once premium lapses the theme may not be applied
        setPay(true);
        // Relaunching from the saved intent gives a fresh theme screen that reads the new pay
        // flag.
        show = launch(neon);
        download(show);
        // A payer's download records Neon as bought; after setPay(false) applying it shows the
        // error_apply dialog and the saved theme path stays empty.
        assertTrue(MyShare.getListThemeBuy(app).contains("Neon"));
        setPay(false);
        click(show, R.string.apply);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.error_apply));
        assertEquals("", MyShare.getThemePath(app));
    }

    @Test
    public void goPremiumBuyAnswersUnpaid() throws Exception {
        // Built without an intent, the store still starts the premium preview first, so the
        // preview is the next started activity.
        Robolectric.buildActivity(ActivityTheme.class).setup();
        Activity preview = launch(nextStarted());
        assertTrue(preview instanceof ActivityPreview);
        screenshot(preview, "store-12-preview");
        click(preview, R.string.go_premium);
        assertTrue(preview.isFinishing());
        Activity premium = launch(nextStarted());
        assertTrue(premium instanceof ActivityGoPremium);
        // The premium screen offers three price cards; the second is selected before the buy
        // button is tapped.
        List<ViewItemPrice> cards = find(premium.getWindow().getDecorView(), ViewItemPrice.class);
        assertEquals(3, cards.size());
        cards.get(1).performClick();
        screenshot(premium, "store-12-premium");
        click(premium, R.string.upgrade_premium);
        // Without a billing connection, the buy attempt ends in the load_error toast, the screen
        // stays open and the pay flag stays off.
        assertEquals(app.getString(R.string.load_error), ShadowToast.getTextOfLatestToast());
        assertFalse(premium.isFinishing());
        assertFalse(RmSave.getPay(app));
    }

    @Test
    public void rateOrFeedbackWhenLeavingStore() throws Exception {
        ActivityTheme store = openStore().get();
        // Back on a store not yet rated shows the rate dialog instead of leaving; Cancel closes
        // the store without marking it as rated.
        store.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.tv_cancel).performClick();
        idle(500);
        assertTrue(store.isFinishing());
        assertFalse(MyShare.isRate(app));

        store = openStore().get();
        store.onBackPressed();
        rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.rate_bar)).setRating(3);
        TextView button = rate.findViewById(R.id.tv_create);
        // At three stars the confirm button reads feedback, and tapping it starts a SENDTO intent
        // and marks the store as rated.
        assertEquals(app.getString(R.string.feedback), button.getText().toString());
        button.performClick();
        idle(500);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(MyShare.isRate(app));
        assertTrue(store.isFinishing());

        // once rated, Back goes straight home
        store = openStore().get();
        store.onBackPressed();
        // Once rated, Back skips the dialog and starts the HOME category, finishing the store.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(store.isFinishing());
    }

    @Test
    public void houseAdsFromTheCatalogueFetchedAtFirstRun() throws Exception {
        // the first run's splash starts the ads library, which fetches the house-ad catalogue
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // The catalogue arrives on a background thread, so the test waits until RmSave holds it,
        // then maps each promoted title to its package for the checks below.
        assertTrue(waitFor(() -> RmSave.getItemNative(app) != null));
        Map<String, String> promoted = new HashMap<>();
        for (ItemNative item : RmSave.getItemNative(app).apps)
            promoted.put(item.title, item.pkg);

        // the settings tab shows a promoted app; Download opens its store page
        String first = settingsAd(openStore().get(), promoted);
        // The Download button of the settings ad opens the store page for that app's package,
        // found through the title-to-package map.
        assertEquals("market://details?id=" + promoted.get(first), shadowOf(app).getNextStartedActivity().getDataString());
        // the next start promotes another app
        String second = settingsAd(openStore().get(), promoted);
        // Opening the store a second time must show a different promoted title from the first.
        assertFalse(first.equals(second));

        // a grid of more than ten themes gets an ad row after the tenth
        File data = java.nio.file.Files.createTempDirectory("standin-long").toFile();
        File themes = new File(data, "themes");
        String entry = new String(java.nio.file.Files.readAllBytes(new File("stubs/data/themes/Ocean.json").toPath()), "UTF-8");
        for (int i = 1; i <= 11; i++) {
            new File(themes, "Sea" + i).mkdirs();
            java.nio.file.Files.copy(new File("stubs/data/themes/Ocean/thumb.jpg").toPath(), new File(themes, "Sea" + i + "/thumb.jpg").toPath());
            // Each copy replaces the t01 token and the Ocean name with numbered ones, e.g. the
            // third becomes s3 and Sea3, so every entry is distinct and points at its own folder.
            java.nio.file.Files.write(new File(themes, "Sea" + i + ".json").toPath(),
                    entry.replace("t01", "s" + i).replace("Ocean", "Sea" + i).getBytes("UTF-8"));
        }
        // The data property is set only around start() and cleared at once, so later code does not
        // see the temporary folder.
        System.setProperty("standin.data", data.getPath());
        StandInServer longer = StandInServer.start();
        System.clearProperty("standin.data");
        longer.useAsProxy();
        try {
            ActivityTheme store = openStore().get();
            androidx.recyclerview.widget.RecyclerView grid = waitForView(store, androidx.recyclerview.widget.RecyclerView.class,
                    rv -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 12);
            assertEquals(0, grid.getAdapter().getItemViewType(10));
            // The ad row may be below the screen, so the grid is scrolled a third of its height at
            // a time, at most 20 times, until a ViewNativeAdapter appears.
            for (int i = 0; i < 20 && find(grid, ViewNativeAdapter.class).isEmpty(); i++) {
                grid.scrollBy(0, grid.getHeight() / 3);
                idle(100);
            }
            ViewNativeAdapter row = waitForView(store, ViewNativeAdapter.class, v -> adTitle(v).length() > 0);
            assertTrue(promoted.containsKey(adTitle(row)));
        } finally {
            // Runs even if an assertion fails, so the extra server is stopped before the next
            // test.
            longer.stop();
            Host.servers();
        }
    }

    /** Opens the settings tab, returns the title of the house ad it shows and taps its Download. */
    private String settingsAd(ActivityTheme store, Map<String, String> promoted) {
        // The settings tab is reached by its view id, 203, as it stands.
        store.findViewById(203).performClick();
        ViewNative ad = waitForView(store, ViewNative.class, v -> adTitle(v).length() > 0);
        String title = adTitle(ad);
        assertTrue(title, promoted.containsKey(title));
        // Empties the started-activity queue so the next read after the tap sees only the intent
        // the ad's button starts.
        while (shadowOf(app).getNextStartedActivity() != null)
            continue;
        ad.findViewById(com.welnotix.remiads.R.id.ad_call_to_action).performClick();
        return title;
    }

    /**
     * Returns an empty string when the view has no headline, so waitForView keeps polling until
     * the ad's title is filled in.
     */
    private static String adTitle(View ad) {
        TextView title = ad.findViewById(com.welnotix.remiads.R.id.ad_headline);
        return title == null ? "" : title.getText().toString();
    }

    // ---- helpers ----

    private List<String> shownThemes(Activity activity) {
        idle(500);
        List<ViewItemThemeLauncher> tiles = new ArrayList<>();
        assertTrue("theme tiles with thumbnails", waitFor(() -> {
            // The tile list is rebuilt on each poll, so the names returned come only from the
            // final, passing state.
            tiles.clear();
            for (ViewItemThemeLauncher v : find(activity.getWindow().getDecorView(), ViewItemThemeLauncher.class))
                if (visible(v))
                    tiles.add(v);
            if (tiles.isEmpty())
                return false;
            // A tile counts as loaded only when its first ImageView holds a BitmapDrawable; until
            // every visible tile's thumbnail is in, the poll keeps going.
            for (ViewItemThemeLauncher v : tiles)
                if (!(find(v, ImageView.class).get(0).getDrawable() instanceof BitmapDrawable))
                    return false;
            return true;
        }));
        List<String> names = new ArrayList<>();
        for (ViewItemThemeLauncher v : tiles)
            names.add(v.getItemThemeHot().getName());
        // Sorting in natural order makes the result independent of the tab's ranking, e.g.
        // [Forest, Neon, Night, Ocean].
        names.sort(null);
        return names;
    }

    /**
     * Set by launchShow to the intent of the most recent theme screen; tests use it to rebuild
     * that screen or to hand its result back to the store.
     */
    private Intent lastShowIntent;

    private void setPay(boolean pay) {
        // commit() writes synchronously, so the app reads the new value as soon as this call
        // returns.
        app.getSharedPreferences(RmSave.PREFS, Context.MODE_PRIVATE).edit().putBoolean(RmSave.KEY_PAY, pay).commit();
    }

    private void download(ActivityShowTheme show) {
        click(show, R.string.download);
        // The download is finished once the Apply label shows on the theme screen.
        assertTrue("downloaded", waitFor(() -> hasText(show, R.string.apply)));
    }

    private ImageView badge(Activity store, String name) {
        // The badge is the tile's second ImageView in tree order; the first is the thumbnail that
        // shownThemes checks.
        return find(tile(store, name), ImageView.class).get(1);
    }

    /** The shown tile of a theme. The Hot order follows the downloads the stand-in has counted,
     * so it varies: the list scrolls down until the tile shows. */
    private ViewItemThemeLauncher tile(Activity store, String name) {
        View root = store.getWindow().getDecorView();
        // the list itself comes from the stand-in on a background thread
        assertTrue("theme tiles", waitFor(() -> {
            for (ViewItemThemeLauncher v : find(root, ViewItemThemeLauncher.class))
                if (visible(v))
                    return true;
            return false;
        }));
        // Up to 50 rounds: check the visible tiles, then scroll each visible list down a third of
        // its height; a name never found fails with the name as the message.
        for (int i = 0; i < 50; i++) {
            for (ViewItemThemeLauncher v : find(root, ViewItemThemeLauncher.class))
                if (visible(v) && name.equals(v.getItemThemeHot().getName()))
                    return v;
            for (androidx.recyclerview.widget.RecyclerView rv : find(root, androidx.recyclerview.widget.RecyclerView.class))
                if (visible(rv))
                    rv.scrollBy(0, rv.getHeight() / 3);
            idle(100);
        }
        throw new AssertionError(name);
    }

    private void openTab(Activity store, int text) {
        ((View) findText(find(store.getWindow().getDecorView(), ViewTabTheme.class).get(0),
                app.getString(text)).getParent()).performClick();
        idle(1000);
    }

    private List<String> mineThemes(Activity store) {
        List<String> names = new ArrayList<>();
        for (ViewItemThemeOffline v : find(store.getWindow().getDecorView(), ViewItemThemeOffline.class))
            if (visible(v) && v.getItemThemeHot() != null)
                names.add(v.getItemThemeHot().getName());
        return names;
    }

    private ActivityShowTheme openMine(Activity store, String name) throws Exception {
        // Every visible tile with that name is clicked; launchShow then takes the first intent in
        // the queue.
        for (ViewItemThemeOffline v : find(store.getWindow().getDecorView(), ViewItemThemeOffline.class))
            if (visible(v) && v.getItemThemeHot() != null && name.equals(v.getItemThemeHot().getName()))
                v.performClick();
        return launchShow();
    }

    private ActivityShowTheme launchShow() throws Exception {
        // The intent is kept in lastShowIntent before the theme screen is built from it.
        lastShowIntent = nextStarted();
        assertEquals(ActivityShowTheme.class.getName(), lastShowIntent.getComponent().getClassName());
        return launch(lastShowIntent);
    }

    /** Starts the store as the splash does; a non-payer also gets the premium preview on top. */
    private ActivityController<ActivityTheme> openStore() {
        ActivityController<ActivityTheme> store = Robolectric.buildActivity(ActivityTheme.class,
                new Intent(app, ActivityTheme.class)).setup();
        // For a non-payer, the preview intent is taken off the queue here so later reads of the
        // queue do not pick it up by mistake.
        if (!RmSave.getPay(app))
            assertEquals(ActivityPreview.class.getName(), nextStarted().getComponent().getClassName());
        return store;
    }

    /** Taps the store tile of the theme and opens the screen it starts. */
    private ActivityShowTheme openTheme(Activity store, String name) throws Exception {
        tile(store, name).performClick();
        return launchShow();
    }

    private void click(Activity activity, int text) {
        // findText returns the first match in tree order, visible or not, so the label must be
        // unique on the screen.
        findText(activity.getWindow().getDecorView(), app.getString(text)).performClick();
        idle(500);
    }

    private boolean hasText(Activity activity, int text) {
        // Only visible views count, so labels on hidden buttons or off-screen pages do not match.
        for (TextView v : find(activity.getWindow().getDecorView(), TextView.class))
            if (visible(v) && app.getString(text).contentEquals(v.getText()))
                return true;
        return false;
    }

    /** Draws once to start the drawables' transitions, then saves the settled screen. */
    private static void screenshot(Activity activity, String name) throws Exception {
        // Two captures a second apart; the second one, over the same name, holds the settled
        // screen.
        Host.screenshot(activity, name);
        idle(1000);
        Host.screenshot(activity, name);
    }

    private void selectTab(TabLayout tabs, int index) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        idle(1000);
    }

    private Intent nextStarted() {
        // Polls 40 times, 250 ms of looper time each, so an activity has up to 10 s of simulated
        // time to start.
        for (int i = 0; i < 40; i++) {
            idle(250);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null)
                return intent;
        }
        throw new AssertionError("no activity started");
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        // The class named in the intent's component is loaded and built with that intent, so
        // extras reach the new activity as they would on a device.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(500);
        return activity;
    }

    private static void idle(long millis) {
        // The main looper is paused under Robolectric; this advances its clock and runs everything
        // due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper while background threads work, up to 20 s of real time. */
    private static boolean waitFor(BooleanSupplier condition) {
        // The 20 s limit is wall-clock time because downloads run on real background threads that
        // the looper clock does not drive.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            // Each round moves the looper 100 ms and sleeps 20 ms of real time so background
            // threads can finish and post back; an interrupt or the deadline returns false for the
            // caller to assert.
            idle(100);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    private interface Check<T> {
        boolean ok(T t);
    }

    private static <T extends View> T waitForView(Activity activity, Class<T> type, Check<T> check) {
        // The match is kept in a list because the lambda cannot assign a local variable; the first
        // match that passes the check is returned.
        List<T> found = new ArrayList<>();
        assertTrue(type.getSimpleName(), waitFor(() -> {
            for (T v : find(activity.getWindow().getDecorView(), type))
                if (visible(v) && check.ok(v)) {
                    found.add(v);
                    return true;
                }
            return false;
        }));
        return found.get(0);
    }

    /** Shown and on the screen (not a pager's page beside the current one). */
    private static boolean visible(View v) {
        // isShown checks the visibility of the view and its ancestors, and getGlobalVisibleRect
        // returns false when no part lies on the screen; both are needed.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /**
     * Depth-first, parent before children in child order, root included; helpers depend on this
     * order when they take get(0) or get(1).
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root))
            out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    static View findText(View root, String text) {
        // contentEquals compares the shown CharSequence, including styled text, against the plain
        // string.
        for (TextView v : find(root, TextView.class))
            if (text.contentEquals(v.getText()))
                return v;
        throw new AssertionError("no view shows " + text);
    }
}
