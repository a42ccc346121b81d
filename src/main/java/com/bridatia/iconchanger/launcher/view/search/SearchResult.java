/*
 * Callbacks through which the search overlay asks its host for voice input or app opening, and
 * reports that it closed.
 */
package com.bridatia.iconchanger.launcher.view.search;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;

public interface SearchResult {
    void onRequestVoice();
    void onOpenApp(ItemApplication itemApplication);
    void onEndView();
}
