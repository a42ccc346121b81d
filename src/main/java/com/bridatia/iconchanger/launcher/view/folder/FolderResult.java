/*
 * Declares the callbacks a folder view reports to its host: hiding finished, drag start, title
 * edits, opening, long-pressing or deleting an app, and status changes.
 */
package com.bridatia.iconchanger.launcher.view.folder;

import com.bridatia.iconchanger.launcher.itemapp.ItemApplication;
import com.bridatia.iconchanger.launcher.view.StatusView;
import com.bridatia.iconchanger.launcher.view.page.app.ViewApp;

public interface FolderResult {

    void onHideFolderComplete();

    void onStartDrag();

    void onAppInAddToFolder(ViewApp appFolder);

    void onTitleChange(String title);

    void onOpenApp(ItemApplication apps);

    void onLongApp(ViewApp v);

    void onDelApp(ItemApplication apps);

    void onChangeStatus(StatusView statusView);

}
