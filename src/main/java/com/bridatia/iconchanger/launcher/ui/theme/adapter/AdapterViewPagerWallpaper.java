/*
 * Gives a ViewPager2 one page per wallpaper folder. Each page is a fresh FragmentListWallpaper
 * built from the folder's Name, and every page shares the same WallpaperResult callback.
 */
package com.bridatia.iconchanger.launcher.ui.theme.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.FragmentListWallpaper;
import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.WallpaperResult;
import com.bridatia.iconchanger.launcher.ui.theme.item.ItemFolderWallpaper;

import java.util.ArrayList;

public class AdapterViewPagerWallpaper extends FragmentStateAdapter {
    private final ArrayList<ItemFolderWallpaper> arrData;
    private final WallpaperResult wallpaperResult;

    public AdapterViewPagerWallpaper(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, ArrayList<ItemFolderWallpaper> arrData, WallpaperResult wallpaperResult) {
        super(fragmentManager, lifecycle);
        this.arrData = arrData;
        this.wallpaperResult = wallpaperResult;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position must lie within arrData, which getItemCount ensures as long as the list is not
        // changed without notifying this adapter.
        return FragmentListWallpaper.newInstance(arrData.get(position).Name, wallpaperResult);
    }

    @Override
    public int getItemCount() {
        // The page count follows arrData's size, so after adding or removing a folder this adapter
        // needs a notify call.
        return arrData.size();
    }
}
