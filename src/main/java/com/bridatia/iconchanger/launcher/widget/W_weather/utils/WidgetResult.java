/*
 * Callback through which WeatherUtils delivers freshly fetched weather.
 */
package com.bridatia.iconchanger.launcher.widget.W_weather.utils;

import com.bridatia.iconchanger.launcher.widget.W_weather.item.ItemWeather;

public interface WidgetResult {
    void onWidgetResult(ItemWeather itemWeather);
}
