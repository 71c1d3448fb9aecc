package com.aldeto.logomaker.background;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;
import com.aldeto.logomaker.transformation.TransformationFragment;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

/**
 * The type Corner radius fragment.
 */
public class CornerRadiusFragment extends TransformationFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The editor listener.
     */
    private EditorListener editorListener;
    /**
     * The Root view.
     */
    private View rootView;

    /**
     * Wires every corner slider from stored values read through getArguments(). Each missing key defaults to
     * 0, so a missing MAX_BG_RADIUS leaves every slider with a max of 0.
     */
    private void setupControls() {
        ViewGroup group = rootView.findViewById(R.id.bar_layout);
        int maxRadius=getArguments().getInt("MAX_BG_RADIUS",0);
        int tlr=getArguments().getInt("CRTL",0);
        int trr=getArguments().getInt("CRTR",0);
        int blr=getArguments().getInt("CRBL",0);
        int brr=getArguments().getInt("CRBR",0);
        int al=getArguments().getInt("CRA",0);
        // Assumes every child of bar_layout is a ViewGroup whose second child is a SeekBar. Any
        // other layout throws here.
        for (int i = 0; i < group.getChildCount(); i++) {
            SeekBar seekBar = (SeekBar) ((ViewGroup) group.getChildAt(i)).getChildAt(1);
            seekBar.setOnSeekBarChangeListener(this);
            // The max is set before the setProgress calls below, which would otherwise clamp to
            // the default max of 100. Those calls fire onProgressChanged, so editorListener must
            // be set before onCreateView. all_edges is applied after the four corners, because
            // each corner change resets it to 0.
            seekBar.setMax(maxRadius);
        }
        ((SeekBar) rootView.findViewById(R.id.top_right)).setProgress(trr);
        ((SeekBar) rootView.findViewById(R.id.top_left)).setProgress(tlr);
        ((SeekBar) rootView.findViewById(R.id.bottom_left)).setProgress(blr);
        ((SeekBar) rootView.findViewById(R.id.bottom_right)).setProgress(brr);
        if(al!=0) ((SeekBar) rootView.findViewById(R.id.all_edges)).setProgress(al);


        // Marks this tab as the current one. Clicking it again still opens a fresh
        // CornerRadiusFragment.
        rootView.findViewById(R.id.background_curvs_btn).setBackgroundResource(R.drawable.selected_button);
        rootView.findViewById(R.id.background_curvs_btn).setOnClickListener(this);
        rootView.findViewById(R.id.background_btn).setOnClickListener(this);
        rootView.findViewById(R.id.gradiants_background_btn).setOnClickListener(this);
        rootView.findViewById(R.id.background_color_btn).setOnClickListener(this);
    }

    /**
     * Acts only on the crop's request code with RESULT_OK, and other results are ignored. A failed decode
     * is only logged, and the background stays unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // image returned by the crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        getActivity().getContentResolver(), result.getUri());
                editorListener.setBackgroundBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.background_corner_radius_fragment, container, false);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = container.getHeight() - (container.findViewById(R.id.container_buttons_holder).getHeight() +
                (int) rootView.getResources().getDimension(R.dimen._1sdp));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        rootView.setLayoutParams(layoutParams);
        setupControls();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.background_curvs_btn:
                editorListener.showFragment(new CornerRadiusFragment());
                break;
            case R.id.background_btn:
                editorListener.showFragment(new BackgroundFragment());
                break;
            case R.id.gradiants_background_btn:
                editorListener.showFragment(new BackgroundFragment2());
                break;
            case R.id.background_color_btn:
                // The colour dialog does not switch fragment. The chosen colour goes straight to
                // setBackgroundColor.
                ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(getContext());
                builder.setTitle(getResources().getString(R.string.c_color));
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                        editorListener.setBackgroundColor(selectedColor);
                    }
                });
                builder.build().show();
                break;

        }
    }

    @Override
    public void setEditor(EditorListener renderer) {
        this.editorListener = renderer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each corner slider sends its own flag and then falls through to reset all_edges to 0, so
        // the all-edges bar never keeps a value after a single corner moves; the other corners
        // keep their radius. The all-edges case returns early so it does not reset itself, and
        // unknown ids return without touching it.
        switch (seekBar.getId()) {
            case R.id.top_left:
                editorListener.setCornerRadius(progress, true, false, false, false, false);
                break;
            case R.id.top_right:
                editorListener.setCornerRadius(progress, false, true, false, false, false);
                break;
            case R.id.bottom_left:
                editorListener.setCornerRadius(progress, false, false, true, false, false);
                break;
            case R.id.bottom_right:
                editorListener.setCornerRadius(progress, false, false, false, true, false);
                break;
            case R.id.all_edges:
                // The reset to 0 after a corner change only clears the bar; it squares no corner.
                if (fromUser || progress != 0)
                    editorListener.setCornerRadius(progress, false, false, false, false, true);
                return;
            default:
                return;
        }
        ((SeekBar) rootView.findViewById(R.id.all_edges)).setProgress(0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
