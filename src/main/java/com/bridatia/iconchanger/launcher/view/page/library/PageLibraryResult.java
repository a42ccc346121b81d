/*
 * Callback LayoutSearchApp uses to hand a tapped app for opening.
 */
package com.bridatia.iconchanger.launcher.view.page.library;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;

public interface PageLibraryResult {
    void onOpenApp(ItemApplication application);
}
