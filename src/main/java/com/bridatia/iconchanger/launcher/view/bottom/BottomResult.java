/*
 * Callback interface the dock uses to report long clicks, app opens, drag positions and drag enter
 * and exit.
 */
package com.bridatia.iconchanger.launcher.view.bottom;

import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;

public interface BottomResult {
    void onLongClickApp(ViewApp viewApp);

    void onOpenAppBottom(ViewApp viewApp);

    void onLocation(float x, float y);

    void onDragEnter();

    void onDragExit();
}
