/*
 * Shadow panel: three seek bars and a colour picker set the text shadow's x and y offset, density
 * and colour through the editor. initControls loads starting values from the fragment arguments,
 * so the fragment must be created with arguments; restoreShadowParameters later moves the same
 * controls to another layer's values. Offsets sit on the bars shifted by 100, and userTracking
 * keeps programmatic progress changes from reaching the editor until the user first touches a bar.
 */
package com.aldeto.logomaker.text;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;
import com.aldeto.logomaker.editor.TransformFragment;
import com.aldeto.logomaker.transformation.TransformationFragment;
import com.larswerkman.holocolorpicker.ColorPicker;
import galnovan.AppConstants;

public class TextShadowFragment extends TransformationFragment implements SeekBar.OnSeekBarChangeListener, ColorPicker.OnColorChangedListener {
    EditorListener editor;
    View rootView;
    /**
     * Only initControls clears this; a touch on any bar sets it.
     */
    boolean userTracking = false;

    public TextShadowFragment() {

    }

    private void initControls() {
        // Cleared before the setProgress calls below so they are not echoed to the editor.
        userTracking = false;
        int xOffset = getArguments().getInt(AppConstants.SHADOW_X_KEY, 0);
        int yOffset = getArguments().getInt(AppConstants.SHADOW_Y_KEY, 0);
        int density = getArguments().getInt(AppConstants.SHADOW_DENSITY_KEY, 0);
        // Missing keys default to zero offsets and density and a blue colour.
        int color = getArguments().getInt(AppConstants.SHADOW_COLOR_KEY, Color.BLUE);
        ((SeekBar)rootView.findViewById(R.id.seek_bar_density_drop)).setOnSeekBarChangeListener(this);
        ((SeekBar)rootView.findViewById(R.id.seek_bar_x_drop)).setOnSeekBarChangeListener(this);
        ((SeekBar)rootView.findViewById(R.id.seek_bar_y_drop)).setOnSeekBarChangeListener(this);
        ((SeekBar)rootView.findViewById(R.id.seek_bar_x_drop)).setProgress(xOffset + 100);
        ((SeekBar)rootView.findViewById(R.id.seek_bar_y_drop)).setProgress(yOffset + 100);
        ((SeekBar)rootView.findViewById(R.id.seek_bar_density_drop)).setProgress(density);
        ColorPicker picker = rootView.findViewById(R.id.shadow_color_picker);
        picker.addSVBar(rootView.findViewById(R.id.svbar));
        picker.setOnColorChangedListener(this);
        // A colour of 0 is shown as blue. restoreShadowParameters does the same.
        picker.setColor(color == 0 ? Color.BLUE : color);
        rootView.findViewById(R.id.back_shadow_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to TransformFragment; move_next closes this panel.
                editor.showFragment(new TransformFragment());
            }
        });
        rootView.findViewById(R.id.move_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.closeFragment(TextShadowFragment.this);
            }
        });
    }

    @Override
    public void setEditor(EditorListener editor) {
        this.editor = editor;
    }

    @Override
    public void onColorChanged(int color) {
            editor.setShadowColor(color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.text_shadow_layout, container, false);
        initControls();
        return rootView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!userTracking) {
            return;
        }
        int id = seekBar.getId();
        switch (id) {
            case R.id.seek_bar_x_drop:
                // Each bar sets one axis and passes -101, below any offset it can produce, for the
                // other; for example, moving the x bar to 130 calls setShadowOffset(30, -101).
                editor.setShadowOffset(progress - 100, -101);
                break;
            case R.id.seek_bar_y_drop:
                editor.setShadowOffset(-101, progress - 100);
                break;
            case R.id.seek_bar_density_drop:
                editor.setShadowDensity(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Once set it stays true, so later programmatic progress changes from
        // restoreShadowParameters also reach the editor.
        userTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Maps offsets back with the same +100 shift, truncating the floats toward zero, and shows a
     * colour of 0 as blue as initControls does.
     */
    @Override
    public void restoreShadowParameters(float xOffset, float yOffset, float density, int color) {
        ((SeekBar)rootView.findViewById(R.id.seek_bar_x_drop)).setProgress((int)xOffset + 100);
        ((SeekBar)rootView.findViewById(R.id.seek_bar_y_drop)).setProgress((int)yOffset + 100);
        ((SeekBar)rootView.findViewById(R.id.seek_bar_density_drop)).setProgress((int)density);
        int nColor = color == 0 ? Color.BLUE : color;
        ((ColorPicker)rootView.findViewById(R.id.shadow_color_picker)).setColor(nColor);
    }
}
