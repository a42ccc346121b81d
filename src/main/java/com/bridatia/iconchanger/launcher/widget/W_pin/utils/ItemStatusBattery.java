/*
 * Immutable pair returned by UtilsPin.getItemStatusBattery: whether the device reports charging or
 * full, and the battery level as a whole percentage.
 */
package com.bridatia.iconchanger.launcher.widget.W_pin.utils;

public class ItemStatusBattery {

    private boolean isChange;
    private int per;

    public ItemStatusBattery(boolean isChange, int per) {
        this.isChange = isChange;
        this.per = per;
    }

    public boolean isChange() {
        return isChange;
    }

    public int getPer() {
        return per;
    }
}
