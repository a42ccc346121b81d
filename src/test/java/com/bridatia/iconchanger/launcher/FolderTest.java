package com.bridatia.iconchanger.launcher;

import static com.bridatia.iconchanger.launcher.HomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.itemapp.ItemFolder;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bridatia.iconchanger.launcher.view.ViewOrg;
import com.bridatia.iconchanger.launcher.view.folder.PageAppFolder;
import com.bridatia.iconchanger.launcher.view.page.PageAppsView;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;
import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Edit mode, folders and long-press menus. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = {HomeTest.Launcher.class, HomeTest.Wallpaper.class})
public class FolderTest {

    /** An installed (not built-in) app on the page. */
    static BaseView realApp(ViewOrg org, int page) {
        for (BaseView v : ((PageAppsView) pages(org).get(page)).getArrLauncher())
            if (v.getApps() instanceof ItemApplication && !((ItemApplication) v.getApps()).isSystem()) return v;
        throw new AssertionError();
    }

    static List<ViewApp> folderPage(ViewOrg org, int page) {
        Object folder = ReflectionHelpers.getField(ReflectionHelpers.getField(org, "viewShowFolder"), "viewFolder");
        List<PageAppFolder> pages = ReflectionHelpers.getField(folder, "arrPage");
        return pages.get(page).getArrApps();
    }

    static boolean folderOpen(ViewOrg org) {
        return org.indexOfChild(ReflectionHelpers.getField(org, "viewShowFolder")) != -1;
    }

    /** Long-presses the item and picks the menu entry; returns what the app started. */
    static Intent menu(HomeActivity a, BaseView item, String entry) {
        longPress(a, item, true);
        tap(a, findText(ReflectionHelpers.getField(org(a), "viewLongClick"), entry));
        return started();
    }

    static String pkg(BaseView v) {
        return ((ItemApplication) v.getApps()).getPkg();
    }

    @Test
    public void editModeDragIconsOnPagesAcrossPagesAndIntoTheDock() {
        device();
        HomeActivity a = home().get();
        ViewOrg org = org(a);
        longPress(a, 360, 900, true);
        // edit mode: icons jiggle with delete badges, Done shows, an empty page waits at the end
        assertEquals(StatusView.RING, org.getStatusView());
        assertEquals(5, pages(org).size());
        assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(org, "imDone")).getVisibility());
        // the page dots stay up while editing
        View dots = ReflectionHelpers.getField(ReflectionHelpers.getField(org, "viewDotPager"), "llDot");
        idle(1200);
        assertEquals(View.VISIBLE, dots.getVisibility());
        BaseView x = realApp(org, 1);
        assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(x, "imDel")).getVisibility());
        String xl = x.getApps().getLabel();
        // a dock icon's delete badge asks the system to uninstall the app
        started();
        click(find(dock(org).getArrLauncher(), "Phone"), "imDel");
        assertEquals("package:com.android.dialer", started().getDataString());

        // held over cell 6 the icon takes that place; the page repacks, so it ends last in row 0
        startDrag(a, x);
        assertEquals(View.INVISIBLE, x.getVisibility());
        float[] c6 = cell(org, 6);
        dragTo(a, c6[0], c6[1], 300);
        assertEquals(xl, page(org, 1).get(3));
        // held at the right edge it goes to the next page; frames wait for the clock meanwhile, so
        // the slide's animations can't run the clock on to the next flip
        ShadowChoreographer.setPaused(true);
        dragTo(a, 715, c6[1], 800);
        ShadowChoreographer.setPaused(false);
        assertEquals(2, org.getPageShow());
        assertTrue(page(org, 2).contains(xl));
        assertTrue(!page(org, 1).contains(xl));
        endDrag(a, 715, c6[1], false);
        assertEquals(View.VISIBLE, x.getVisibility());

        // dragged onto the dock it joins the dock
        startDrag(a, x);
        float[] d = center(dock(org));
        dragTo(a, d[0], d[1], 300);
        endDrag(a, d[0], d[1], true);
        assertEquals(4, dock(org).getArrLauncher().size());
        assertTrue(labels(dock(org).getArrLauncher()).contains(xl));
        assertTrue(!page(org, 2).contains(xl));

        // Done leaves edit mode, drops the empty page and saves
        click(org, "imDone");
        assertEquals(StatusView.DEFAULT, org.getStatusView());
        assertEquals(4, pages(org).size());
        idle(1200);
        assertEquals(View.GONE, dots.getVisibility());
        waitUntil(() -> saved(-1).size() == 4 && saved(-1).contains(pkg(x)));
    }

    @Test
    public void foldersMakeOpenPageRenameDragOutRemove() {
        Application app = device();
        for (int i = 1; i <= 9; i++) Host.installApp(app, "com.google.android.app" + i, "G" + i);
        ActivityController<HomeActivity> c = home();
        HomeActivity a = c.get();
        ViewOrg org = org(a);
        longPress(a, 360, 900, true);
        BaseView x = realApp(org, 1), target = null;
        for (BaseView v : ((PageAppsView) pages(org).get(1)).getArrLauncher())
            if (v != x && !(v.getApps() instanceof ItemFolder)) target = v;
        String xl = x.getApps().getLabel(), tl = target.getApps().getLabel();

        // an app dropped on an app makes a folder of the two
        startDrag(a, x);
        float[] t = center(target.imIcon);
        dragTo(a, t[0] + 10, t[1], 300);
        endDrag(a, t[0] + 10, t[1], true);
        ItemFolder folder = (ItemFolder) target.getApps();
        assertEquals(a.getString(R.string.new_folder), folder.getLabel());
        assertEquals(Arrays.asList(tl, xl), Arrays.asList(folder.getContents().get(0).getLabel(), folder.getContents().get(1).getLabel()));
        assertTrue(!page(org, 1).contains(xl));
        click(org, "imDone");
        waitUntil(() -> saved(0).contains(a.getString(R.string.new_folder)));

        // tap opens it; an app in it opens
        tap(a, target);
        assertTrue(folderOpen(org));
        started();
        tap(a, folderPage(org, 0).get(1));
        assertEquals(pkg(x), started().getComponent().getPackageName());
        // the app in front pauses home, which closes the folder
        c.pause();
        idle(600);
        c.resume();
        assertTrue(!folderOpen(org));

        // the long-press menu renames it: edit mode, the folder opens with its title editable
        longPress(a, target, true);
        clickText(a.getWindow().getDecorView(), a.getString(R.string.rename));
        assertTrue(folderOpen(org));
        // the second opening still draws the frosted background
        ImageView blur = ReflectionHelpers.getField(org, "vBlur");
        idle(300);
        assertEquals(255, blur.getImageAlpha());
        assertEquals(1f, blur.getAlpha(), 0.01f);
        assertEquals(StatusView.RING, org.getStatusView());
        Object title = ReflectionHelpers.getField(ReflectionHelpers.getField(org, "viewShowFolder"), "viewTitle");
        ((EditText) ReflectionHelpers.callInstanceMethod(title, "getEdtTitle")).setText("Work");
        tap(a, 360, 1450);
        assertTrue(!folderOpen(org));
        assertEquals("Work", folder.getLabel());

        // reordered, then dragged out of the open folder, an app lands on the page; a folder of one
        // becomes that app
        tap(a, target);
        ViewApp out = folderPage(org, 0).get(1);
        float[] o = center(out);
        startDrag(a, out);
        dragTo(a, o[0], o[1], 100);
        // held over the first cell it moves to the front
        dragTo(a, 194, 559, 300);
        assertEquals(xl, folderPage(org, 0).get(0).getApps().getLabel());
        dragTo(a, 360, 1400, 900);
        assertTrue(!folderOpen(org));
        endDrag(a, 360, 1400, false);
        assertTrue(page(org, 1).contains(xl));
        assertEquals(tl, target.getApps().getLabel());
        assertTrue(target.getApps() instanceof ItemApplication);
        click(org, "imDone");

        // the Google folder holds 10 apps on two pages of nine; a swipe shows the second
        BaseView google = find(((PageAppsView) pages(org).get(1)).getArrLauncher(), "Google");
        tap(a, google);
        assertEquals(9, folderPage(org, 0).size());
        assertEquals(1, folderPage(org, 1).size());
        swipe(a, 500, 760, 150, 760);
        assertEquals(0f, ((View) folderPage(org, 1).get(0).getParent()).getTranslationX(), 1);
        tap(a, 360, 1450);

        // its delete badge in edit mode removes the folder; the apps go back to the pages
        longPress(a, 360, 900, true);
        click(google, "imDel");
        confirm(a.getString(R.string.remove_from_home));
        assertTrue(!page(org, 1).contains("Google"));
        List<String> all = new ArrayList<>();
        for (int p = 1; p < pages(org).size() - 1; p++) all.addAll(page(org, p));
        assertTrue(all.containsAll(Arrays.asList("Gmail", "G1", "G9")));
    }

    @Test
    public void longPressMenusOfAppsShortcutsAndFolders() throws Exception {
        Application app = device();
        ShortcutInfo tab = new ShortcutInfo.Builder(app.createPackageContext("com.android.chrome", 0), "tab")
                .setShortLabel("New tab").setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"))).build();
        shadowOf(app.getSystemService(LauncherApps.class)).addDynamicShortcut(tab);
        // one package, two launchable activities
        Host.installApp(app, "com.example.suite", "Docs");
        UserHandle user = Process.myUserHandle();
        ActivityInfo sheets = new ActivityInfo(app.getSystemService(LauncherApps.class)
                .getActivityList("com.example.suite", user).get(0).getActivityInfo());
        sheets.name = "com.example.suite.Sheets";
        sheets.nonLocalizedLabel = "Sheets";
        shadowOf(app.getSystemService(LauncherApps.class)).addActivity(user, ReflectionHelpers.callConstructor(
                LauncherActivityInfo.class, ClassParameter.from(Context.class, app), ClassParameter.from(
                        LauncherActivityInfoInternal.class, new LauncherActivityInfoInternal(sheets, null, user))));
        HomeActivity a = home().get();
        ViewOrg org = org(a);
        View menu = ReflectionHelpers.getField(org, "viewLongClick");
        BaseView settings = icon(a, "Settings");
        longPress(a, settings, true);
        for (int id : new int[]{R.string.app_info, R.string.hidden_app, R.string.edit_home_screen, R.string.share_app})
            assertNotNull(findText(menu, a.getString(id)));
        tap(a, findText(menu, a.getString(R.string.app_info)));
        Intent info = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.android.settings", info.getDataString());

        Intent share = menu(a, settings, a.getString(R.string.share_app)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.android.settings"));

        Intent uninstall = menu(a, settings, a.getString(R.string.remove_app));
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.android.settings", uninstall.getDataString());

        // the dock's Chrome offers its app shortcut, which starts through LauncherApps
        assertEquals("https://example.com", menu(a, find(dock(org).getArrLauncher(), "Chrome"), "New tab").getDataString());

        // "Remove from home" hides that one app (not its package's other app) and remembers it
        menu(a, icon(a, "Docs"), a.getString(R.string.hidden_app));
        confirm(a.getString(R.string.remove_from_home));
        List<String> all = new ArrayList<>();
        for (int p = 1; p < pages(org).size() - 1; p++) all.addAll(page(org, p));
        assertTrue(!all.contains("Docs") && all.contains("Sheets"));
        assertEquals("com.example.suite.Main", MyShare.getArrHideApp(app).get(0).className);

        // a folder's menu: rename, edit home screen, remove folder
        longPress(a, icon(a, "Google"), true);
        for (int id : new int[]{R.string.rename, R.string.edit_home_screen, R.string.remove_folder})
            assertNotNull(findText(menu, a.getString(id)));
        tap(a, findText(menu, a.getString(R.string.edit_home_screen)));
        assertEquals(StatusView.RING, org.getStatusView());

        // a widget's menu: a battery widget placed through the picker, then removed by its menu
        click(org, "imAddWidget");
        View picker = ReflectionHelpers.getField(org, "viewPickWidget");
        stroke(a, 360, 1450, 360, 450, 20, 40);
        idle(1500);
        View title = findText(picker, a.getString(R.string.battery));
        tap(a, center(title)[0], center(title)[1] - title.getHeight());
        click(ReflectionHelpers.getField(org, "viewSizeWidget"), "llAdd");
        BaseView widget = null;
        for (BaseView v : ((PageAppsView) pages(org).get(org.getPageShow())).getArrLauncher())
            if (v instanceof ViewWidget) widget = v;
        assertNotNull(widget);
        click(org, "imDone");
        longPress(a, widget, true);
        for (int id : new int[]{R.string.rename, R.string.edit_widget, R.string.edit_home_screen, R.string.remove_widget})
            assertNotNull(findText(menu, a.getString(id)));
        tap(a, findText(menu, a.getString(R.string.remove_widget)));
        confirm(a.getString(R.string.remove));
        assertNull(widget.getParent());
    }
}
