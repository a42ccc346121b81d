/*
 * Callback through which theme adapters report a tap on a theme row or on its secondary button.
 */
package com.bridatia.iconchanger.launcher.ui.theme.adapter;

import com.bridatia.iconchanger.launcher.ui.theme.item.ItemThemeHot;

public interface ThemeResult {
    void onThemeItemClick(int position, ItemThemeHot itemThemeHot);

    void onThemeMoreClick(int position, ItemThemeHot itemThemeHot);
}
