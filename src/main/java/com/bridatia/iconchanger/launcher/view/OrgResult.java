/*
 * Declares callbacks a host implements for requests from views: app loading finished, adding,
 * updating and removing system widgets, photo and background picks with request codes, voice,
 * notification updates, premium and ads.
 */
package com.bridatia.iconchanger.launcher.view;

import android.appwidget.AppWidgetProviderInfo;

import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetSystem;
import com.bridatia.iconchanger.launcher.widget.view.ViewPickWidget;

public interface OrgResult {
    void onLoadAppComplete();
    void onRequestWidgetSystem(AppWidgetProviderInfo data);
    void requestWidget(ViewPickWidget view);
    void updateWidgetSystem(ViewWidgetSystem widget);
    void removeWidgetSystem(int i);
    void onDownloadAnim();
    void onRequestVoice();
    void updateNotification();
    void onPickPhoto(int code);
    void onPickPhotoBg(int code,int index);
    void gotoPremium(int f);
    void watchAds(int index);
}
