/*
 * Callback contract that hands a ViewWidget to its implementer on drag entry.
 */
package com.bridatia.iconchanger.launcher.view.page.widget;

import com.bridatia.iconchanger.launcher.view.page.app.ViewWidget;

public interface ItemWidgetDragResult {
    void onDragEnter(ViewWidget viewWidget);
}
