/*
 * Callback for a picked widget: one method passes the item alone, the other adds its provider
 * info.
 */
package com.bridatia.iconchanger.launcher.widget.view.search;

import android.appwidget.AppWidgetProviderInfo;

import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;

public interface OnWidgetPiker {
    void onWidgetResult(ItemWidget itemWidget);
    void onWidgetSystemResult(ItemWidget itemWidget, AppWidgetProviderInfo info);
}
