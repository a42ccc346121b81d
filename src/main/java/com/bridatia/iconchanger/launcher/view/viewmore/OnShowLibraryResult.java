/*
 * Callbacks from the library overlay: onClose when it is dismissed, onOpenApp with the tapped app.
 */
package com.bridatia.iconchanger.launcher.view.viewmore;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;

public interface OnShowLibraryResult {
    void onClose();
    void onOpenApp(ItemApplication itemApplication);
}
