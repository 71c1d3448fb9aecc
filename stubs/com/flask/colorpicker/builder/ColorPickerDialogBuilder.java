/** Stand-in for the colour-picker library, which no registry here serves: a colour wheel view and a dialog around it. */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Builds a dialog holding a 250dp ColorPickerView, its title and an OK button that closes it.
 * Each pick on the wheel goes straight to the listeners added with setOnColorSelectedListener.
 */
public class ColorPickerDialogBuilder {

    private final Context context;
    private final ColorPickerView pickerView;
    private String title;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.pickerView = new ColorPickerView(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        pickerView.setWheelType(wheelType);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        pickerView.addOnColorSelectedListener(listener);
        return this;
    }

    public AlertDialog build() {
        int size = (int) (250 * context.getResources().getDisplayMetrics().density);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(pickerView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(frame)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
