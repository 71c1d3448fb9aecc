/*
 * Shows a background editor with a four-column grid of pattern thumbnails and four bottom buttons,
 * and sends what the user picks to the editor. Tapping a grid cell loads that pattern's bitmap and
 * passes it to editor.setBackgroundBitmap. A cropped image coming back from the crop activity
 * takes the same route. The color button opens a flower-wheel picker that sends the chosen color
 * to editor.setBackgroundColor. The other three buttons each ask the editor to show a new
 * background fragment. setEditor must be called before any of these handlers runs, because each
 * one uses editor.
 */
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;
import com.aldeto.logomaker.transformation.TransformationFragment;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;

import galnovan.AppConstants;
import galnovan.BitmapLoader;
import galnovan.LogoGridAdapter;
import galnovan.RecyclerItemClickListener;

public class BackgroundFragment2 extends TransformationFragment implements View.OnClickListener {

    View rootView;
    EditorListener editor;
    LogoGridAdapter adapter;

    /*
     *  Setup grid recycler view
     */
    private void setupGrid() {

        RecyclerView grid_layout = rootView.findViewById(R.id.background_grid);

        GridLayoutManager layoutManager = new GridLayoutManager(rootView.getContext(), 4);
        grid_layout.setLayoutManager(layoutManager);
        // The gradient button is highlighted as the current tab, because this fragment is the one
        // that button opens.
        rootView.findViewById(R.id.gradiants_background_btn).setBackgroundResource(R.drawable.selected_button);


        // The adapter and the click handler index the same PATTERN_NAMES array, so a grid position
        // always matches its thumbnail.
        grid_layout.setAdapter(adapter = new LogoGridAdapter(AppConstants.PATTERN_NAMES, getContext()));
        grid_layout.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), grid_layout, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For example, position 0 loads PATTERN_NAMES[0] + ".webp" through BitmapLoader.
                Bitmap bm = BitmapLoader.loadBitmap(getContext(), AppConstants.PATTERN_NAMES[position] + ".webp");
                editor.setBackgroundBitmap(bm);
            }

            @Override
            public void onItemLongPress(View view, int position) {

            }
        }));


    }

    /*
     *  Handle on click event for all bottom buttons
     *  color picker
     *  background image
     *  background corner radius
     */
    private void setupClickListeners() {

        rootView.findViewById(R.id.background_btn).setOnClickListener(this);
        rootView.findViewById(R.id.gradiants_background_btn).setOnClickListener(this);
        rootView.findViewById(R.id.background_curvs_btn).setOnClickListener(this);
        rootView.findViewById(R.id.background_color_btn).setOnClickListener(this);
    }


    /*
     *  Entry point when crop activity create crop image.
     *  It sends to the editor to change the background image
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes and cancelled crops are ignored, so the background stays as it was.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            CropImageView.CropResult result = CropImage.getActivityResult(data);
            Bitmap bm = null;
            try {

                // The cropped image is read back from the URI that the crop library returns. On
                // IOException the trace is printed and the editor is not called.
                bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), result.getUri());

                editor.setBackgroundBitmap(bm);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.background_fragment_layout, container, false);

        FrameLayout.LayoutParams buttons_layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Height is the container height minus the button holder height minus the _1sdp value
        // in px. For example, 1000 px − (200 px + 3 px) = 797 px. The container must already
        // be laid out, because an unmeasured view reports a height of 0, and it must contain
        // container_buttons_holder.
        buttons_layoutParams.height = container.getHeight() - (container.findViewById(R.id.container_buttons_holder).getHeight()+
                        (int) rootView.getResources().getDimension(R.dimen._1sdp));

        // Together with the computed height, this pins the panel to the bottom of the container,
        // just above the button holder.
        buttons_layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;

        rootView.setLayoutParams(buttons_layoutParams);

        // Both setup methods look up views in rootView, so they must run after the inflate.
        setupClickListeners();
        setupGrid();

        return rootView;
    }

    @Override
    public void onClick(View view) {

        // The color button is handled here and not in the switch below, which has no case for it.
        if(view.getId() == R.id.background_color_btn)
        {

            ColorPickerDialogBuilder cpdb = ColorPickerDialogBuilder.with(getContext());

            cpdb.setTitle(getResources().getString(R.string.c_color));

            cpdb.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);


            cpdb.setOnColorSelectedListener(new com.flask.colorpicker.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int selectedColor) {
                    editor.setBackgroundColor(selectedColor);
                }

            });


            // Nothing is sent to the editor until a color is selected in the dialog.
            cpdb.build().show();
        }

        switch (view.getId()) {

            case R.id.background_btn:
                editor.showFragment(new BackgroundFragment());
                break;
            case R.id.gradiants_background_btn:
                // Re-selecting this tab replaces the panel with a fresh instance of the same
                // fragment.
                editor.showFragment(new BackgroundFragment2());
                break;
            case R.id.background_curvs_btn:
                editor.showFragment(new CornerRadiusFragment());
                break;

        }

    }

    @Override
    public void setEditor(EditorListener editor) {
        this.editor = editor;
    }
}
