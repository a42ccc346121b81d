/*
 * Builds the theme screen as a RelativeLayout with the tab bar pinned to the bottom, a title bar
 * at the top, a native ad below the title, and a FrameLayout container filling the space between
 * the ad and the tabs. A tab click swaps among four fragments that are created on first visit,
 * added once, and afterwards only shown or hidden, with fShow tracking the visible one. Theme and
 * wallpaper clicks from the fragments are serialized with Gson into Intents and handed to the
 * hosting ActivityTheme. The constructor casts its context to ActivityTheme, and setSettingResult
 * must run before the settings tab is first opened for that fragment to receive it.
 */
package com.bridatia.iconchanger.launcher.ui.theme;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bridatia.iconchanger.launcher.ui.theme.custom.ViewTabTheme;
import com.bridatia.iconchanger.launcher.ui.theme.custom.ViewTopTitle;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.mine.FragmentMineNew;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.setting.FragmentSetting;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.theme.FragmentTheme;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.FragmentWallpaperNew;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.item.ItemWallpaper;
import com.bridatia.iconchanger.launcher.ui.theme.item.ItemThemeHot;
import com.bridatia.iconchanger.launcher.utils.OtherUtils;
import com.google.gson.Gson;
import com.welnotix.remiads.R;
import com.welnotix.remiads.native_ads.ViewNativeAds;

import java.util.List;

public class ViewThemeSetting extends RelativeLayout {
    private final ActivityTheme activityTheme;
    private final ViewTabTheme viewTabTheme;
    private final ViewTopTitle viewTopTitle;
    private final ViewNativeAds vAds;
    private final FrameLayout frameLayout;
    private Fragment fShow;
    private FragmentTheme fragmentTheme;
    private FragmentWallpaperNew fragmentWallpaper;
    private FragmentMineNew fragmentMine;
    private FragmentSetting fragmentSetting;

    /**
     * Handed over only when fragmentSetting is first created, so a later setSettingResult call
     * does not reach a settings fragment that already exists.
     */
    private SettingResult settingResult;

    public void setSettingResult(SettingResult settingResult) {
        this.settingResult = settingResult;
    }

    public ViewThemeSetting(Context context) {
        super(context);
        // Throws ClassCastException unless this view is created with an ActivityTheme as its
        // context.
        activityTheme = (ActivityTheme) context;
        int width = OtherUtils.getWidthScreen(context);
        viewTabTheme = new ViewTabTheme(context);
        // Fixed ids are needed because the RelativeLayout rules below refer to the children by id
        // through BELOW and ABOVE.
        viewTabTheme.setId(101);
        viewTabTheme.setTabListenClick(this::onTabChange);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        LayoutParams lpTab = new LayoutParams(-1, -2);
        lpTab.addRule(ALIGN_PARENT_BOTTOM);
        addView(viewTabTheme, lpTab);

        viewTopTitle = new ViewTopTitle(context);
        viewTopTitle.setId(6541);
        addView(viewTopTitle, new LayoutParams(-1, -2));

        vAds = new ViewNativeAds(context);
        vAds.setId(6555);
        vAds.addAds(activityTheme, true, R.string.na_small);

        LayoutParams lpAds = new LayoutParams(-1, -2);
        lpAds.addRule(BELOW, viewTopTitle.getId());
        // The margin is 2% of screen width, for example 1080 px gives 1080 / 50 = 21 px on every
        // side of the ad.
        int margin = width / 50;
        lpAds.setMargins(margin, margin, margin, margin);
        addView(vAds, lpAds);

        frameLayout = new FrameLayout(context);
        frameLayout.setId(102);
        // MATCH_PARENT height combined with BELOW the ad and ABOVE the tab bar makes the container
        // take exactly the gap between them.
        LayoutParams lpFrame = new LayoutParams(-1, -1);
        lpFrame.addRule(BELOW, vAds.getId());
        lpFrame.addRule(ABOVE, viewTabTheme.getId());
        addView(frameLayout, lpFrame);

        // drop fragments left over from a previous instance
        List<Fragment> list = activityTheme.getSupportFragmentManager().getFragments();
        // The fragment fields start null, so without this removal onTabChange would add fresh
        // fragments while fragments restored by the manager stayed attached.
        if (list.size() > 0) {
            FragmentTransaction transaction = activityTheme.getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : list) {
                transaction.remove(fragment);
            }
            transaction.commit();
        }
    }

    /**
     * id is the string resource of the chosen tab's title. It drives the title text, the container
     * background (setThemeColor gets true only for the settings tab) and which fragment is shown.
     */
    private void onTabChange(int id) {
        viewTopTitle.setTvTitle(id);
        FragmentTransaction transaction =
                activityTheme.getSupportFragmentManager().beginTransaction();
        frameLayout.setBackgroundColor(activityTheme.setThemeColor(
                id == com.bridatia.iconchanger.launcher.R.string.a_setting));
        // Each branch adds its fragment and wires its listeners on first visit, otherwise it only
        // shows the hidden instance. Any id other than themes, wallpapers or mine falls through to
        // settings.
        Fragment f;
        if (id == com.bridatia.iconchanger.launcher.R.string.themes) {
            if (fragmentTheme == null) {
                fragmentTheme = new FragmentTheme();
                fragmentTheme.setThemeClickListener(this::onThemeItemClick);
                transaction.add(frameLayout.getId(), fragmentTheme);
            } else {
                transaction.show(fragmentTheme);
            }
            f = fragmentTheme;
        } else if (id == com.bridatia.iconchanger.launcher.R.string.wallpapers) {
            if (fragmentWallpaper == null) {
                fragmentWallpaper = new FragmentWallpaperNew();
                fragmentWallpaper.setWallpaperClick(this::onWallpaperClick);
                transaction.add(frameLayout.getId(), fragmentWallpaper);
            } else {
                transaction.show(fragmentWallpaper);
            }
            f = fragmentWallpaper;
        } else if (id == com.bridatia.iconchanger.launcher.R.string.mine) {
            if (fragmentMine == null) {
                fragmentMine = new FragmentMineNew();
                // Wallpapers chosen from the mine tab pass the my_wallpaper string as the title
                // extra instead of the wallpaper tab's default.
                fragmentMine.setThemeClickListener(this::onThemeItemClick, itemWallpaper -> {
                    this.onWallpaperClick(itemWallpaper,
                            getContext().getString(com.bridatia.iconchanger.launcher.R.string.my_wallpaper));
                });
                transaction.add(frameLayout.getId(), fragmentMine);
            } else {
                transaction.show(fragmentMine);
            }
            f = fragmentMine;
        } else {
            if (fragmentSetting == null) {
                fragmentSetting = new FragmentSetting();
                fragmentSetting.setSettingResult(settingResult);
                transaction.add(frameLayout.getId(), fragmentSetting);
            } else {
                transaction.show(fragmentSetting);
            }
            f = fragmentSetting;
        }
        // Hides the previous fragment only when a different tab is chosen. Re-clicking the current
        // tab just re-shows it, and the first call has nothing to hide.
        if (fShow != null) {
            if (fShow != f) {
                transaction.hide(fShow);
                fShow = f;
            }
        } else {
            fShow = f;
        }
        transaction.commit();
    }

    public ViewTabTheme getViewTabTheme() {
        return viewTabTheme;
    }

    public ViewTopTitle getViewTopTitle() {
        return viewTopTitle;
    }

    private void onThemeItemClick(ItemThemeHot itemThemeHot) {
        Intent intent =
                new Intent(getContext(), ActivityShowTheme.class);
        // The item travels as JSON under "action_data", so the receiving activity must parse it
        // back into ItemThemeHot.
        intent.putExtra("action_data", new Gson().toJson(itemThemeHot));
        activityTheme.showTheme(intent);
    }

    private void onWallpaperClick(ItemWallpaper itemWallpaper, String title) {
        Intent intent =
                new Intent(getContext(), ActivityShowWallpaperNew.class);
        // The title goes under "data_pkg" beside the JSON item under "action_data".
        intent.putExtra("data_pkg", title);
        intent.putExtra("action_data", new Gson().toJson(itemWallpaper));
        activityTheme.showWallpaper(intent);
    }

    /**
     * Does nothing until the mine tab has been opened once and fragmentMine exists.
     */
    public void deleteTheme(String pkg, String pkgSystem) {
        if (fragmentMine != null) {
            fragmentMine.deleteTheme(pkg, pkgSystem);
        }
    }

    /**
     * Does nothing if the settings tab has never been opened.
     */
    public void updateNotification() {
        if (fragmentSetting != null) {
            fragmentSetting.getViewSettingNew().updateNotification();
        }
    }

    /**
     * Forwards only while the settings fragment is the visible one; on any other tab, or before
     * any tab is chosen, the call is ignored.
     */
    public void action() {
        if (fShow == null) return;
        if (fShow == fragmentSetting) {
            fragmentSetting.getViewSettingNew().action();
        }
    }

    /**
     * Releases the native ad view; the host calls this when it is destroyed.
     */
    public void onDestroy() {
        vAds.onDestroy();
    }
}
