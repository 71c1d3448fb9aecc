/*
 * Lets the user recolor the selected sticker layer, apply or remove a pattern, and step to the
 * previous or next editor panel. onCreateView loads one thumbnail bitmap for each entry in
 * AppConstants.PATTERN_NAMES. It then inflates the layout and sizes the color wheel. Finally it
 * adds one clickable ImageView per thumbnail, so the thumbnails must be loaded before
 * addPatternThumbnails runs. The IS_IMG_STICKER argument decides the navigation. Image stickers go
 * back to TransformFragment and close on next. Text stickers go back to FontFragment and move on
 * to TransformFragment.
 */
package com.aldeto.logomaker.editor;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;
import com.aldeto.logomaker.text.FontFragment;
import com.aldeto.logomaker.transformation.TransformationFragment;

import java.util.ArrayList;

import galnovan.AppConstants;
import galnovan.BitmapLoader;

public class ColorFragment extends TransformationFragment implements OnColorSelectedListener, View.OnClickListener {

    View rootView;
    EditorListener editor;
    /**
     * Stays false when the fragment has no arguments bundle, so the text-sticker navigation is
     * then used.
     */
    boolean isImageSticker;
    ArrayList<Bitmap> thumbnails;

    public ColorFragment() {
        isImageSticker = false;
    }

    /*
     *  Setup the layout of the color picker view
     *  height attribute = total height of the screen / 5
     */
    private void setupColorPicker() {

        RelativeLayout color_picker_view_parent = rootView.findViewById(R.id.color_picker_view_parent);

        ColorPickerView colorPickerView = rootView.findViewById(R.id.color_picker_view);
        colorPickerView.addOnColorSelectedListener(this);
        ViewGroup.LayoutParams layoutParams = color_picker_view_parent.getLayoutParams();
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        // For example, a display 1920 px tall gives a picker height of 384 px.
        layoutParams.height = size.y / 5;
        color_picker_view_parent.setLayoutParams(layoutParams);
    }

    /*
     *  Setup onclick listeners for move to previous page, next page and remove pattern button
     */
    private void setupClickListeners() {

        rootView.findViewById(R.id.back_color_picker).setOnClickListener(this);
        rootView.findViewById(R.id.move_next).setOnClickListener(this);
        rootView.findViewById(R.id.remove_ptrn).setOnClickListener(this);

    }


    /*
     *  Read the additional flag for recognize if sticker is image or text
     */
    private void readImageStickerFlag() {

        try {
            // A null arguments bundle throws here and is swallowed. A bundle without the key also
            // yields false.
            isImageSticker = getArguments().getBoolean("IS_IMG_STICKER");
        } catch (NullPointerException e) {

        }
    }

    @Override
    public void onColorSelected(int newColor) {
        // Fires for every color the wheel reports, so the layer color follows the selection at
        // once.
        editor.setLayerColor(newColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        thumbnails = new ArrayList<>();

        for (int i = 0; i < AppConstants.PATTERN_NAMES.length; i++) {
            String thumb = AppConstants.PATTERN_NAMES[i] + ".webp";

            Bitmap pattern_bm_thumb = BitmapLoader.loadBitmap(getContext(), thumb);

            thumbnails.add(pattern_bm_thumb);
        }

        rootView = inflater.inflate(R.layout.color_layout, container, false);

        setupColorPicker();
        setupClickListeners();
        // Only onClick reads the flag, so reading it after the listeners are attached still takes
        // effect before any tap.
        readImageStickerFlag();
        addPatternThumbnails();

        return rootView;

    }

    @Override
    public void onClick(View view) {
        TransformationFragment selected_fragment;

        switch (view.getId()) {

            case R.id.back_color_picker: {

                if (isImageSticker) {
                    selected_fragment = new TransformFragment();
                } else {
                    selected_fragment = new FontFragment();
                }
                editor.showFragment(selected_fragment);
            }
            break;
            case R.id.move_next: {
                if (isImageSticker) {
                    editor.closeFragment(this);
                } else {
                    selected_fragment = new TransformFragment();
                    editor.showFragment(selected_fragment);
                }
            }
            break;
            case R.id.remove_ptrn: {

                // Clears the pattern with the same (null, 0) call that TransformFragment's remove
                // button makes.
                editor.setPattern(null, 0);
            }
            break;
        }
    }

    @Override
    public void setEditor(EditorListener editor) {

        this.editor = editor;
    }

    /*
     *  Adding image thumbnails to a scroll view dynamically,
     *  on these thumbnails the user can click to apply the selected pattern to the sticker
     */
    public void addPatternThumbnails() {

        int ivWH = (int) rootView.getResources().getDimension(R.dimen._35sdp);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ivWH, ivWH);

        // This margin is in raw pixels, unlike the size, which comes from a dimension resource.
        // One params object is reused for every thumbnail.
        params.leftMargin = 20;

        for (int i = 0; i < thumbnails.size(); i++) {

            Bitmap img = thumbnails.get(i);


            ImageView bm_thumb = new ImageView(rootView.getContext());
            bm_thumb.setImageBitmap(img);


            bm_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // img is a fresh local in each iteration, so each thumbnail applies its own
                    // bitmap.
                    editor.setPattern(img, 2);
                }
            });

            ViewGroup ll = rootView.findViewById(R.id.scrolViewLayout);
            // Thumbnails are appended in PATTERN_NAMES order.
            ll.addView(bm_thumb, params);

        }

    }


}
