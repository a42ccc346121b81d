/*
 * Pairs one application with the widget providers collected for it. The constructor seeds the list
 * with one provider, and setAppInfo appends more without checking for duplicates.
 */
package com.bridatia.iconchanger.launcher.widget.view.setting;

import android.appwidget.AppWidgetProviderInfo;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;

import java.util.ArrayList;

public class ItemWidgetPreview {
    public void setAppInfo(AppWidgetProviderInfo appInfo){
        info.add(appInfo);
    }
    private final ItemApplication app;
    private final ArrayList<AppWidgetProviderInfo> info;

    public ItemApplication getApp() {
        return app;
    }

    /**
     * Returns the live list, so caller changes affect this object.
     */
    public ArrayList<AppWidgetProviderInfo> getInfo() {
        return info;
    }

    public ItemWidgetPreview(ItemApplication app, AppWidgetProviderInfo info) {
        this.app = app;
        this.info = new ArrayList<>();
        this.info.add(info);
    }
}
