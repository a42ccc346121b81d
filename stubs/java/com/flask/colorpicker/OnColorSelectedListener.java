package com.flask.colorpicker;

/**
 * Stand-in for the colour picker library's selection listener: called when a colour is tapped.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
