/*
 * Callback that receives a chosen color as an int.
 */
package com.bridatia.iconchanger.launcher.adapter;

public interface ColorResult {
    void onResultColor(int color);
}
