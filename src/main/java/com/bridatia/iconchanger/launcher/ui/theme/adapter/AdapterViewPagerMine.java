/*
 * Backs a three-page ViewPager2 with fragment instances that the caller creates and passes in.
 * Page 0 is the wallpaper list, page 1 the downloaded themes and page 2 the custom themes.
 */
package com.bridatia.iconchanger.launcher.ui.theme.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bridatia.iconchanger.launcher.ui.theme.fragment.mine.FragmentCustom;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.mine.FragmentDownloaded;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.FragmentListWallpaper;

public class AdapterViewPagerMine extends FragmentStateAdapter {

    private final FragmentDownloaded fragmentDownloaded;
    private final FragmentCustom fragmentCustom;
    private final FragmentListWallpaper fragmentListWallpaper;

    public AdapterViewPagerMine(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, FragmentDownloaded fragmentDownloaded, FragmentCustom fragmentCustom, FragmentListWallpaper fragmentListWallpaper) {
        super(fragmentManager, lifecycle);
        this.fragmentDownloaded = fragmentDownloaded;
        this.fragmentCustom = fragmentCustom;
        this.fragmentListWallpaper = fragmentListWallpaper;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position past 1 returns fragmentCustom; getItemCount keeps positions at 2 or below.
        if (position == 0) return fragmentListWallpaper;
        if (position == 1) return fragmentDownloaded;
        return fragmentCustom;
    }

    @Override
    public int getItemCount() {
        // Fixed at three to match the three pages createFragment hands out.
        return 3;
    }
}
