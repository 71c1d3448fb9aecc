/*
 * Lets the user set the editor's background from a grid of bundled images, from a colour wheel, or
 * from a cropped picture that arrives in onActivityResult. It also links to the gradient and
 * corner-radius panels. onCreateView inflates and sizes the panel, then wires the tab buttons and
 * fills the grid. Every choice goes to the EditorListener passed to setEditor, so that listener
 * must be set before any tap or result arrives. Picking another tab hands a new fragment to
 * showFragment; no state is changed here.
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
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

import galnovan.AppConstants;
import galnovan.BitmapLoader;
import galnovan.LogoGridAdapter;
import galnovan.RecyclerItemClickListener;

/**
 * The type Background fragment.
 */
public class BackgroundFragment extends TransformationFragment implements View.OnClickListener {
    /**
     * The Root view.
     */
    View rootView;
    /**
     * The Editor listener.
     */
    EditorListener editorListener;

    /**
     * The grid has four columns and its items come from AppConstants.BACKGROUNDS. A tap maps the
     * adapter position straight back to the same array index, so the adapter must keep that
     * array's order. The background tab is marked selected here because this panel is the
     * background tab.
     */
    private void setupBackgroundGrid() {
          rootView.findViewById(R.id.fragment_loading_progress_bar).setVisibility(View.VISIBLE);
         RecyclerView grid = rootView.findViewById(R.id.background_grid);

        rootView.findViewById(R.id.background_btn).setBackgroundResource(R.drawable.selected_button);
        grid.setLayoutManager(new GridLayoutManager(rootView.getContext(), 4));
        grid.setAdapter(new LogoGridAdapter(AppConstants.BACKGROUNDS, getContext()));
        grid.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), grid, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The file name is the array entry with ".webp" appended; for example, position 2
                // loads BACKGROUNDS[2] + ".webp". The bitmap is passed to the editor as loaded.
                Bitmap bmp = BitmapLoader.loadBitmap(getContext(), AppConstants.BACKGROUNDS[position] + ".webp");
                editorListener.setBackgroundBitmap(bmp);
            }

            @Override
            public void onItemLongPress(View view, int position) {

            }
        }));
        rootView.findViewById(R.id.fragment_loading_progress_bar).setVisibility(View.INVISIBLE);
    }

    /**
     * All four tab buttons go to onClick, and the ids handled there must match these for a tab to
     * respond.
     */
    private void setupButtons() {
        rootView.findViewById(R.id.background_btn).setOnClickListener(this);
        rootView.findViewById(R.id.gradiants_background_btn).setOnClickListener(this);
        rootView.findViewById(R.id.background_curvs_btn).setOnClickListener(this);
        rootView.findViewById(R.id.background_color_btn).setOnClickListener(this);
    }

    /**
     * Acts only on the crop's request code with RESULT_OK. A failed decode is only logged, and the
     * background stays unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // image returned by the crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && Activity.RESULT_OK == resultCode) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            try {
                // The cropped image is decoded from its content Uri through the activity's content
                // resolver, so the fragment must still be attached to an activity when the result
                // arrives.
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
        rootView = inflater.inflate(R.layout.background_fragment_layout, container, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is the container height minus the button bar and the _1sdp gap in px. For
        // example, 1200 - (150 + 3) = 1047 px. The container must already be laid out, or the
        // height goes non-positive.
        layoutParams.height = container.getHeight() - (container.findViewById(R.id.container_buttons_holder).getHeight() +
                (int) rootView.getResources().getDimension(R.dimen._1sdp));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        rootView.setLayoutParams(layoutParams);

        // Buttons are wired before the grid is filled; both steps only need rootView, which is
        // inflated above.
        setupButtons();
        setupBackgroundGrid();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background tab while this panel is shown does nothing, since it is
            // already the current tab.
            case R.id.background_btn:

                break;
            case R.id.gradiants_background_btn:
                // The gradient and corner tabs each hand a newly created fragment to showFragment,
                // so nothing held by this instance carries over to them.
                editorListener.showFragment(new BackgroundFragment2());
                break;
            case R.id.background_curvs_btn:
                editorListener.showFragment(new CornerRadiusFragment());
                break;
            // The colour dialog keeps this fragment open. The picked colour goes straight to
            // setBackgroundColor.
            case R.id.background_color_btn:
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
    public void setEditor(EditorListener editor) {
        this.editorListener = editor;
    }
}
