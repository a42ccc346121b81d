/*
 * Callback pair for confirm dialogs: the action choice, or cancel.
 */
package com.bridatia.iconchanger.launcher.dialog;

public interface DialogResult {
    void onAction();

    void onCancel();
}
