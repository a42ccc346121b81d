/*
 * Declares a single no-argument callback, onLoadDone, to report that loading finished.
 */
package com.bridatia.iconchanger.launcher.utils;

public interface LoadAllAppResult {
    void onLoadDone();
}
