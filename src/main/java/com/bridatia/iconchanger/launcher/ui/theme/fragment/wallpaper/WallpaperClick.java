/*
 * Receives a clicked wallpaper plus the title of the tab it came from.
 */
package com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper;

import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.item.ItemWallpaper;

public interface WallpaperClick {
    void onWallpaperClick(ItemWallpaper item, String nameFolder);
}
