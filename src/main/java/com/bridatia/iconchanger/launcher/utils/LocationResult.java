/*
 * Callback for a location lookup: either a string array result or an error signal.
 */
package com.bridatia.iconchanger.launcher.utils;

public interface LocationResult {
    void onResult(String[] result);

    void onShowError();
}
