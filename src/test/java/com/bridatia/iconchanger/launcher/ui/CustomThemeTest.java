/*
 * Drives the theme store end to end in Robolectric with native graphics: opening the Custom page
 * under the Mine tab, building a theme in the creator, saving it and then applying or deleting it.
 * Helpers from StoreFlow start the device, home screen and store, find views by id, text or type,
 * and idle or poll between steps. customList reaches the Custom page's list through the fragment
 * tree, creator taps its first tile and waits for app icons, and save taps OK, waits for the
 * creator to finish and hands its result back to the store. Each test then reads the written
 * folder and checks its effect on the store list and home screen.
 */
package com.bridatia.iconchanger.launcher.ui;

import static com.bridatia.iconchanger.launcher.ui.StoreFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatia.iconchanger.launcher.HomeActivity;
import com.bridatia.iconchanger.launcher.R;
import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityCustomTheme;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityShowTheme;
import com.bridatia.iconchanger.launcher.ui.theme.ActivityTheme;
import com.bridatia.iconchanger.launcher.ui.theme.custom.ViewItemIcon;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.mine.FragmentCustom;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.mine.FragmentMineNew;
import com.bridatia.iconchanger.launcher.utils.MyShare;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.bridatia.iconchanger.launcher.utils.theme.RemiTheme;
import com.bridatia.iconchanger.launcher.view.page.app.BaseView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;

/**
 * A custom theme made in the store's Mine tab, listed there, applied to the home screen and
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class CustomThemeTest {
    /**
     * Package whose icon the creator replaces and whose home-screen label colour is checked.
     */
    private static final String SETTINGS = "com.android.settings";

    /** Mine tab -> Custom page; returns that page's list. */
    private static RecyclerView customList(ActivityTheme store) {
        byId(store, 202).performClick();
        // Idles after the tab tap so the Custom entry exists before it is searched for by text.
        idle(300);
        ((View) text(store.getWindow().getDecorView(), store.getString(R.string.custom)).getParent()).performClick();
        idle(1000);
        // The Custom page is a child fragment of the Mine fragment, so it is found in two steps:
        // the store's fragments, then the Mine fragment's children.
        FragmentMineNew mine = (FragmentMineNew) store.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentMineNew).findFirst().get();
        Fragment custom = mine.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentCustom).findFirst().get();
        return one(custom.getView(), RecyclerView.class, v -> true);
    }

    /** The "+" tile of the Custom page opens the creator. */
    private static ActivityCustomTheme creator(ActivityTheme store) {
        RecyclerView list = customList(store);
        // Position 0 is the "+" tile; saved themes follow it, which is why list counts below are
        // one more than the number of custom themes.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityCustomTheme custom = next(store, ActivityCustomTheme.class);
        // The creator fills its app rows late and the tests pick from them, so this waits until an
        // icon tile appears.
        waitFor("apps", () -> all(custom.getWindow().getDecorView(), ViewItemIcon.class, v -> true).size() > 0);
        return custom;
    }

    /** OK writes the theme on a worker thread; the store gets the creator's result. */
    private static File save(ActivityTheme store, ActivityCustomTheme custom) {
        text(custom.getWindow().getDecorView(), custom.getString(R.string.ok_creative)).performClick();
        // Writing happens on a worker thread and ends with finish, so isFinishing marks the theme
        // as written.
        waitFor("theme written", custom::isFinishing);
        // The result intent names the new folder under action_data; it is read before answerLast
        // passes the result to the store.
        String folder = shadowOf(custom).getResultIntent().getStringExtra("action_data");
        answerLast(store, custom);
        return new File(OtherUtils.makePathThemeCustom(store), folder);
    }

    @Test
    public void makeApplyCustomTheme() throws Exception {
        Application app = device();
        HomeActivity home = home();
        ActivityTheme store = store(ActivityTheme.OPEN_THEME);
        ActivityCustomTheme custom = creator(store);
        View root = custom.getWindow().getDecorView();

        // The name field's parent is the form whose children 5, 9 and 11 are taken below as the
        // marks list, colour list and background row.
        EditText name = one(root, EditText.class, e -> true);
        ViewGroup form = (ViewGroup) name.getParent();
        name.setText("Sea");
        // Tapping the Settings row starts an image pick, answered with a 400 by 300 blue picture
        // and cropped.
        row(custom, ViewItemIcon.class, "Settings").performClick();
        pickAndCrop(custom, picture("icon", Color.BLUE, 400, 300));
        // second mark (hexagon), a font for the light slot, the red swatch, a background
        RecyclerView marks = (RecyclerView) form.getChildAt(5);
        // Position 1 is the second mark, later expected saved as im_mark.png.
        marks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.im_mark).performClick();
        text(root, custom.getString(R.string.light)).performClick();
        RecyclerView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_fonts);
        idle(300);
        // The font list fills after the dialog opens, hence the idle; position 3 must give
        // fonts/SpotMono_1.otf as the light font.
        fonts.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_font).performClick();
        RecyclerView colors = (RecyclerView) form.getChildAt(9);
        // Swatches arrive late; index 3 is the red one, stored as #FF3B30.
        waitFor("colours", () -> colors.getChildCount() > 3);
        ((ViewGroup) colors.getChildAt(3)).getChildAt(0).performClick();
        ((ViewGroup) form.getChildAt(11)).getChildAt(0).performClick();
        // A 720 by 1520 background picture, answered after tapping the first child of form row 11.
        pickAndCrop(custom, picture("bg", Color.GREEN, 720, 1520));

        File folder = save(store, custom);
        // The folder name starts with the typed name and an underscore; the suffix is not checked.
        assertTrue(folder.getName().startsWith("Sea_"));
        RemiTheme theme = new Gson().fromJson(new FileReader(new File(folder, "theme.json")), RemiTheme.class);
        assertEquals("#FF3B30", theme.textColor);
        assertEquals("fonts/SpotMono_1.otf", theme.itemFont.light);
        assertEquals(SETTINGS, theme.arrPkg.get(0).pkg);
        // Each path stored in theme.json is relative to the folder and must exist there.
        for (String file : new String[]{theme.mark, theme.background, theme.thumb, theme.prev.get(0), theme.arrPkg.get(0).image}) {
            assertTrue(file, new File(folder, file).isFile());
        }
        // listed under Mine after the "+" tile, and opened at once
        assertEquals(2, customList(store).getAdapter().getItemCount());
        // Saving also opens the theme's preview, taken as the next started activity.
        ActivityShowTheme show = next(store, ActivityShowTheme.class);
        text(show.getWindow().getDecorView(), show.getString(R.string.apply)).performClick();
        idle(1000);

        // Applying stores the folder path and the chosen mark file, points the Settings icon at
        // the saved image and colours its home label with the theme's text colour.
        assertEquals(folder.getPath(), MyShare.getThemePath(app));
        assertEquals(folder.getPath() + "/im_mark.png", MyShare.getMark(app));
        ItemApplication settings = homeApp(home, SETTINGS);
        assertEquals(new File(folder, theme.arrPkg.get(0).image).getPath(), settings.getPathIcon());
        assertEquals(Color.parseColor("#FF3B30"), label(one(home.getWindow().getDecorView(),
                BaseView.class, v -> v.getApps() == settings)).getCurrentTextColor());
    }

    @Test
    public void deleteCustomTheme() {
        device();
        home(); // the home screen (or the guide) stores the screen size the preview is drawn at
        ActivityTheme store = store(ActivityTheme.OPEN_THEME);
        ActivityCustomTheme custom = creator(store);
        // no name: nothing is written and the form stays open
        text(custom.getWindow().getDecorView(), custom.getString(R.string.ok_creative)).performClick();
        idle(500);
        assertFalse(custom.isFinishing());
        // Zero entries shows the failed save created no folder.
        assertEquals(0, new File(OtherUtils.makePathThemeCustom(store)).list().length);

        one(custom.getWindow().getDecorView(), EditText.class, e -> true).setText("Old");
        File folder = save(store, custom);
        assertTrue(new File(folder, "theme.json").isFile());
        ActivityShowTheme show = next(store, ActivityShowTheme.class);
        // Delete asks for confirmation; Yes removes the folder and closes the preview.
        text(show.getWindow().getDecorView(), show.getString(R.string.delete)).performClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), show.getString(R.string.yes)).performClick();
        assertTrue(show.isFinishing());
        assertFalse(folder.exists());
        // Passing the preview's result back to the store leaves its list with only the "+" tile.
        answerLast(store, show);
        assertEquals(1, customList(store).getAdapter().getItemCount());
    }
}
