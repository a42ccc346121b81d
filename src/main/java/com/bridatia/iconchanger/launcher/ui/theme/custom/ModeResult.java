/*
 * One callback for each button or link that LayoutModeTheme can show.
 */
package com.bridatia.iconchanger.launcher.ui.theme.custom;

public interface ModeResult {
    void onDownLoad();

    void onDelete();

    void onApply();

    void onGoPremium();

    void onPay();

    void onRate();

}
