/*
 * Callback interface that hands one ItemThemeHot to its implementer when a theme item is clicked.
 */
package com.bridatia.iconchanger.launcher.ui.theme.itf;

import com.bridatia.iconchanger.launcher.ui.theme.item.ItemThemeHot;

public interface ThemeClickListener {
    public void onThemeItemClick(ItemThemeHot itemThemeHot);
}
