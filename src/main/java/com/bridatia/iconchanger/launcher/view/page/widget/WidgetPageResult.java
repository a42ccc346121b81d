/*
 * Callback contract: one hook to show search, one that passes a ViewWidgetSystem.
 */
package com.bridatia.iconchanger.launcher.view.page.widget;

import com.bridatia.iconchanger.launcher.view.page.app.ViewWidgetSystem;

public interface WidgetPageResult {
    void showSearch();

    void updateWidgetSystem(ViewWidgetSystem viewWidget);
}
