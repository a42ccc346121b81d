/*
 * Reports a wallpaper tapped in one folder's grid to its host.
 */
package com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper;

import com.bridatia.iconchanger.launcher.ui.theme.fragment.wallpaper.item.ItemWallpaper;

public interface WallpaperResult {
    void onItemWallpaperClick(ItemWallpaper item);
}
