package com.bridatia.iconchanger.launcher.view.page.app;

import com.bridatia.iconchanger.launcher.itemapp.BaseItem;
import com.bridatia.iconchanger.launcher.itemapp.ItemWidget;

/**
 * Callbacks from icon, folder and widget views to the page that hosts them.
 */
public interface ItemTouchResult {

    void onDelApp(BaseView v, BaseItem itemApplication);

    void onOpenFolder(ViewApp baseView);

    void updateWidgetSystem(ViewWidgetSystem baseView);

    void onDragEnd();

    void onDrop(ViewApp p1);
    void onDragExit(ViewApp p1);
    void onDragEnter(ViewApp p1);

    void getBgFolder(ViewApp p1);

    void onDelWidget(ItemWidget widget);

    /**
     * Called for every touch event on the icon, from the first touch on, passing the touched view.
     */
    void onTouchDown(final BaseView baseView);

    void delWidgetSystemWithRemoveApp(int position);
}
