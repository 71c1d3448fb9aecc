/*
 * Controls the foreground overlay drawn over the background. The user can pick a bundled overlay
 * image from a grid, use a cropped picture from onActivityResult, set transparency with a slider,
 * or remove the overlay. onCreateView sizes the panel and wires the slider before filling the
 * grid. Every change goes to the EditorListener passed to setEditor. Removing the overlay sends
 * null as the foreground bitmap and then closes this panel.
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
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
 * The type Filter fragment.
 */
public class FilterFragment extends TransformationFragment implements View.OnClickListener {
    /**
     * The Root view.
     */
    View rootView;
    /**
     * The editor listener.
     */
    EditorListener editorListener;

    /**
     * The grid has four columns, and a tap position indexes AppConstants.FOREGROUNDS directly, so
     * the adapter order must match the array. The file name is the entry with ".webp" appended.
     */
    private void setupGrid() {
        RecyclerView grid = rootView.findViewById(R.id.b_f_grid);
        grid.setLayoutManager(new GridLayoutManager(rootView.getContext(), 4));
        grid.setAdapter(new LogoGridAdapter(AppConstants.FOREGROUNDS, getContext()));
        grid.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), grid, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bitmap bitmap = BitmapLoader.loadBitmap(getContext(), AppConstants.FOREGROUNDS[position] + ".webp");
                editorListener.setForegroundBitmap(bitmap);
            }

            @Override
            public void onItemLongPress(View view, int position) {

            }
        }));
    }

    private void setupTransparencyBar(View container) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Subtracts a fixed 30 px rather than a dimension resource, so this gap does not scale
        // with screen density. For example, 1200 - (150 + 30) = 1020 px. The container must
        // already be laid out, or the height is non-positive.
        layoutParams.height = container.getHeight() - (container.findViewById(R.id.container_buttons_holder).getHeight() + 30);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        rootView.setLayoutParams(layoutParams);
        SeekBar seekBar = rootView.findViewById(R.id.transparancy_bar);
        // The listener is attached before the progress is set to 30 at the end of this method.
        // That set therefore reaches the editor as alpha 0.3 whenever it changes the bar's value.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100 as a float, so 30 gives alpha 0.3 and 100 gives 1.0.
                editorListener.setForegroundAlpha((float) progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ((SeekBar)rootView.findViewById(R.id.transparancy_bar)).setProgress(30);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // image returned by the crop activity
        if (Activity.RESULT_OK == resultCode && CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            try {
                // The cropped image is decoded through the activity's content resolver and becomes
                // the foreground, not the background.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        getActivity().getContentResolver(), result.getUri());
                editorListener.setForegroundBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.filter_layout, container, false);
        setupTransparencyBar(container);
        setupGrid();
        // The root also gets this click listener, but onClick only acts on remove_fg, so taps
        // elsewhere on the panel are taken and ignored.
        rootView.setOnClickListener(this);
        rootView.findViewById(R.id.remove_fg).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remove_fg) {
            editorListener.setForegroundBitmap(null);
            editorListener.closeFragment(this);
        }
    }

    @Override
    public void setEditor(EditorListener editor) {
        this.editorListener = editor;
    }
}
