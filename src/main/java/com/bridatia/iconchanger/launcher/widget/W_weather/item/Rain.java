/*
 * Gson model for the rain object, holding the amount under key 1h.
 */
package com.bridatia.iconchanger.launcher.widget.W_weather.item;

import com.google.gson.annotations.SerializedName;

public class Rain {
    /**
     * The key 1h is not a legal Java identifier, hence the annotation.
     */
    @SerializedName("1h")
    private double _1h;

    public double get1h() {
        return _1h;
    }

    public void set1h(double _1h) {
        this._1h = _1h;
    }
}
