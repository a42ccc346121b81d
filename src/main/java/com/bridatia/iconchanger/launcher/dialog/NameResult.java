/*
 * Callback receiving the new, non-empty name from the rename dialog.
 */
package com.bridatia.iconchanger.launcher.dialog;

public interface NameResult {
    void onNameChange(String name);
}
