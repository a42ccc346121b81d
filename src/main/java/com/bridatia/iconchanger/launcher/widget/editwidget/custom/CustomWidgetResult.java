/*
 * Two callbacks: request an image pick by key and code, or end.
 */
package com.bridatia.iconchanger.launcher.widget.editwidget.custom;

public interface CustomWidgetResult {
    void onPickImage(int key, int request);
    void onEnd();
}
