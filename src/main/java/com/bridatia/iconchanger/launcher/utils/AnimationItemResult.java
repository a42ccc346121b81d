/*
 * Callback interface that hands a list of ItemDownload results to its implementer.
 */
package com.bridatia.iconchanger.launcher.utils;

import com.bridatia.iconchanger.launcher.item.ItemDownload;

import java.util.ArrayList;

public interface AnimationItemResult {
    void onResultItem(ArrayList<ItemDownload> itemsDownloads);
}
