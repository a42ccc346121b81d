/*
 * Callbacks ActivityTheme implements for notification access, the home check and ad-gated actions.
 */
package com.bridatia.iconchanger.launcher.ui.theme;

public interface SettingResult {
    void onRequestServiceNotification();

    void checkActivityHome();

    void showAds();

}
