/*
 * Pairs a colour string with a temperature; ViewTempRange parses the strings with
 * Color.parseColor, in list order, into its gradient.
 */
package com.bridatia.iconchanger.launcher.ui.weather.item;

public class ItemColorWeather {
    private String color;
    private int temp;

    public ItemColorWeather(String color, int temp) {
        this.color = color;
        this.temp = temp;
    }

    public int getTemp() {
        return temp;
    }

    public String getColor() {

        return color;
    }
}
