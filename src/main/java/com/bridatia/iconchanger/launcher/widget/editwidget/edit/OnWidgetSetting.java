/*
 * Callbacks a settings panel makes to its host; pick requests pass the panel so the host can
 * return the result.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.edit;

public interface OnWidgetSetting {
    void onPickContact(ContactSetting contactSetting);

    void onPickPhoto(PhotoSetting photoSetting, int style);

    void onPickCity(ClockSetting clockSetting);

    void onEndEdit();

    void onDownloadAnim(WeatherSetting weatherSetting);

    void updateAllWidgetWeather();
}
