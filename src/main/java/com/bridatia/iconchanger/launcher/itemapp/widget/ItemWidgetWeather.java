/*
 * Weather widget entry that adds no fields, storing only a time-based id, spans and label.
 */
package com.bridatia.iconchanger.launcher.itemapp.widget;

import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;

public class ItemWidgetWeather extends ItemWidget {
    public ItemWidgetWeather(int widgetSpanX, int widgetSpanY, String label) {
        super(System.currentTimeMillis(), widgetSpanX, widgetSpanY, label);
    }
}
