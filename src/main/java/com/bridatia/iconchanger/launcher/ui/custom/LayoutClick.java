/*
 * Callback that LayoutChangeLabel invokes when its change-label button is tapped.
 */
package com.bridatia.iconchanger.launcher.ui.custom;

public interface LayoutClick {
    void onActionClick();
}
