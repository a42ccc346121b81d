/*
 * Single callback passing an edited folder title string to its listener.
 */
package com.bridatia.iconchanger.launcher.view.folder;

public interface TitleResult {

    void onTitleChange(String title);

}
