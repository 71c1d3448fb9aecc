/** Stand-in for the colour-picker library, which no registry here serves: a colour wheel view and a dialog around it. */
package com.flask.colorpicker;

/**
 * Told each colour picked on a ColorPickerView.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
