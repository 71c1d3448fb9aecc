/** Stand-in for the colour-picker library, which no registry here serves: a colour wheel view and a dialog around it. */
package com.flask.colorpicker;

/**
 * Told each colour picked on a ColorPickerView.
 */
public interface c_2 {
    void a(int selectedColor);
}
