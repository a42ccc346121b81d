/*
 * An AppWidgetHost whose onCreateView turns every hosted widget into a WidgetView, so this
 * launcher's touch handling wraps each widget.
 */
package com.bridatia.iconchanger.launcher.widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class WidgetHost extends AppWidgetHost {
    public WidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    public AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new WidgetView(context);
    }

}
