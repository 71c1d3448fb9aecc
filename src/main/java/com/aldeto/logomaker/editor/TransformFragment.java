/*
 * Controls the transform of the selected sticker. Seek bars set X, Y and Z rotation, size and
 * alpha. Buttons center the sticker, arrow buttons keep moving it while held, and a strip of
 * thumbnails applies patterns. onCreateView loads one thumbnail per TRANSFORM_PATTERN_NAMES entry,
 * then setupControls wires the listeners and seeds each bar from the arguments bundle, so the
 * fragment needs arguments. Every bar change goes through onProgressChanged to the editor. Holding
 * an arrow sets isMoving and starts MoveRepeatTask, which repeats the move on the UI thread until
 * onTouch sees the finger lift. The I_T_S flag picks the back and next targets.
 */
package com.aldeto.logomaker.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;
import com.aldeto.logomaker.text.TextShadowFragment;
import com.aldeto.logomaker.transformation.TransformationFragment;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;
import java.util.ArrayList;

import galnovan.AppConstants;
import galnovan.BitmapLoader;

public class TransformFragment extends TransformationFragment implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    private View rootView;
    private SeekBar seekX;
    private SeekBar seekY;
    private SeekBar seekZ;
    private SeekBar seekSize;
    private SeekBar seekAlpha;
    private EditorListener editor;
    private boolean isTextSticker;
    /**
     * Written by onTouch on the UI thread and polled by MoveRepeatTask's background loop. Clearing
     * it is the only thing that stops the loop.
     */
    private boolean isMoving = false;
    ArrayList<Bitmap> thumbnails;

    private void setupControls() {

        seekX = rootView.findViewById(R.id.seek_bar_x);
        seekY = rootView.findViewById(R.id.seek_bar_y);
        seekZ = rootView.findViewById(R.id.seek_bar_z);
        seekAlpha = rootView.findViewById(R.id.transparancy_bar);
        seekSize = rootView.findViewById(R.id.seek_bar_size);

        seekX.setOnSeekBarChangeListener(this);
        seekZ.setOnSeekBarChangeListener(this);
        seekY.setOnSeekBarChangeListener(this);
        seekAlpha.setOnSeekBarChangeListener(this);
        seekSize.setOnSeekBarChangeListener(this);

        rootView.findViewById(R.id.center_horizontal).setOnClickListener(this);
        rootView.findViewById(R.id.center_vertical).setOnClickListener(this);
        rootView.findViewById(R.id.left_move).setOnTouchListener(this);
        rootView.findViewById(R.id.right_move).setOnTouchListener(this);
        rootView.findViewById(R.id.up_move).setOnTouchListener(this);
        rootView.findViewById(R.id.down_move).setOnTouchListener(this);
        rootView.findViewById(R.id.remove_ptrn).setOnClickListener(this);

        // text stickers allow a larger size range; the max is set before the stored size, which it
        // would otherwise clamp
        if (isTextSticker = getArguments().getBoolean("I_T_S")) {
            seekSize.setMax(300);
        }

        // A key that is missing from the bundle reads as 0, so that bar starts at 0.
        seekX.setProgress(getArguments().getInt("X ROTATION"));
        seekY.setProgress(getArguments().getInt("Y ROTATION"));
        seekZ.setProgress(getArguments().getInt("Z ROTATION"));
        seekSize.setProgress(getArguments().getInt("SIZE VALUE"));
        seekAlpha.setProgress(getArguments().getInt("ALPHA_VALUE"));
        rootView.findViewById(R.id.move_next).setOnClickListener(this);
        rootView.findViewById(R.id.back_transformation_layout).setOnClickListener(this);

        // addTransformThumbnails reads thumbnails, so onCreateView must fill the list before
        // calling setupControls.
        addTransformThumbnails();

    }

    @Override
    public void restore3dParameters(int rotx, int roty, int rotz, float size, int alfa) {

        // Returns while the fragment is detached. The seek bars are only assigned in
        // setupControls, so they may not exist yet.
        if (getContext() == null)
            return;

        // These calls also fire onProgressChanged, so restoring re-applies the values to the
        // editor. size is truncated, so 120.7 becomes 120.
        seekX.setProgress(rotx);
        seekY.setProgress(roty);
        seekZ.setProgress(rotz);
        seekSize.setProgress((int) size);
        seekAlpha.setProgress(alfa);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            CropImageView.CropResult result = CropImage.getActivityResult(data);
            Bitmap bm = null;

            try {

                bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), result.getUri());

                // The cropped image becomes the sticker's pattern here, not the background as in
                // the background fragment.
                editor.setPattern(bm, 2);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.transformation_layout, container, false);

        thumbnails = new ArrayList<>();

        // A clickable root consumes touches on its empty areas, so they do not reach the views
        // underneath the panel.
        rootView.setClickable(true);

        for (int i = 0; i < AppConstants.TRANSFORM_PATTERN_NAMES.length; i++) {
            String thumb = AppConstants.TRANSFORM_PATTERN_NAMES[i] + ".webp";

            Bitmap pattern_bm_thumb = BitmapLoader.loadBitmap(getContext(), thumb);

            thumbnails.add(pattern_bm_thumb);
        }
        setupControls();

        return rootView;
    }

    @Override
    public void onClick(View view) {

        TransformationFragment selected_fragment;

        switch (view.getId()) {
            case R.id.remove_ptrn: {

                // Clears the pattern, as ColorFragment's remove button does.
                editor.setPattern(null, 0);
                break;
            }
            case R.id.center_vertical: {
                editor.centerVertically();
                break;
            }
            case R.id.center_horizontal: {
                editor.centerHorizontally();
                break;
            }

            // An image sticker closes this panel and leaves through the inner break. Only a text
            // sticker reaches showFragment, with ColorFragment.
            case R.id.back_transformation_layout:

                if (isTextSticker) {
                    selected_fragment = new ColorFragment();

                } else {
                    editor.closeFragment(this);
                    break;
                }

                editor.showFragment(selected_fragment);

                break;

            case R.id.move_next:

                // Text stickers continue to the shadow panel, and image stickers go on to the
                // color panel.
                if (isTextSticker) {
                    selected_fragment = new TextShadowFragment();

                } else {
                    selected_fragment = new ColorFragment();
                }
                editor.showFragment(selected_fragment);

                break;
            case R.id.down_move: {
                editor.moveDown();
                break;
            }
            case R.id.right_move: {
                editor.moveRight();
                break;
            }
            case R.id.up_move: {
                editor.moveUp();
                break;
            }
            case R.id.left_move: {
                editor.moveLeft();
                break;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

        switch (seekBar.getId()) {
            case R.id.seek_bar_x:
                editor.setXRotation(progress);
                break;
            case R.id.seek_bar_y:
                editor.setYRotation(progress);
                break;
            case R.id.seek_bar_z:
                editor.setZRotation(progress);
                break;
            case R.id.seek_bar_size:
                // The raw progress value is passed as the size. The bar's max is 300 for text
                // stickers.
                editor.setLayerSize(progress);
                break;
            case R.id.transparancy_bar:
                // Progress is scaled to a fraction, so for example 75 becomes 0.75f.
                editor.setLayerAlpha((float) progress / 100);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Returning true for ACTION_DOWN makes this view receive the following ACTION_UP or
        // ACTION_CANCEL, which clears isMoving and ends the repeat loop.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            // Must be set before the task starts, or its loop would see false and end at once.
            isMoving = true;

            switch (view.getId()) {
                case R.id.right_move:
                    // Tasks started with execute run one after another on AsyncTask's shared
                    // serial executor. A new press's task therefore starts only after the previous
                    // loop has ended.
                    new MoveRepeatTask().execute("RT");
                    break;
                case R.id.left_move:
                    new MoveRepeatTask().execute("LT");
                    break;
                case R.id.up_move:
                    new MoveRepeatTask().execute("UP");
                    break;
                case R.id.down_move:
                    new MoveRepeatTask().execute("DN");
                    break;
            }

            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

            isMoving = false;
        }

        // Moves and other actions are not consumed. Because ACTION_DOWN was consumed, this view
        // still receives the rest of the gesture.
        return false;
    }

    /*
     *  Keeps moving the sticker in the given direction while the arrow button is held down
     */
    private class MoveRepeatTask extends AsyncTask<String, String, Void> {
        @Override
        protected Void doInBackground(String... params) {

            String status = params[0];

            // The flag is checked once per iteration, so after release the loop can publish at
            // most one more step. A 10 ms sleep gives roughly 100 moves per second while the
            // button is held.
            while (isMoving) {

                try {
                    // Any exception, including an interrupt, is swallowed, and the loop simply
                    // continues while isMoving is true.
                    Thread.sleep(10);
                    publishProgress(status);
                } catch (Exception e) {

                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            // onProgressUpdate runs on the UI thread, so every editor move call happens there and
            // not on the worker thread.
            String direction = values[0];
            handleMove(direction);
        }
    }

    private void handleMove(String direction) {

        // Only the four codes sent by onTouch are handled. Any other string does nothing.
        switch (direction) {
            case "RT":
                editor.moveRight();
                break;
            case "LT":
                editor.moveLeft();
                break;
            case "UP":
                editor.moveUp();
                break;
            case "DN":
                editor.moveDown();
                break;
        }
    }

    @Override
    public void setEditor(EditorListener editor) {
        this.editor = editor;
    }


    public void addTransformThumbnails() {

        // The thumbnail size comes from a dimension resource, while the 20 px left margin is raw
        // pixels and the same for every thumbnail.
        int ivWH = (int) rootView.getResources().getDimension(R.dimen._35sdp);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ivWH, ivWH);

        params.leftMargin = 20;

        for (int i = 0; i < thumbnails.size(); i++) {

            Bitmap img = thumbnails.get(i);


            ImageView bm_thumb = new ImageView(rootView.getContext());
            bm_thumb.setImageBitmap(img);


            bm_thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // img is captured per iteration, so each thumbnail applies its own bitmap.
                    // This is the same pattern call that a crop result makes.
                    editor.setPattern(img, 2);
                }
            });

            ViewGroup ll = rootView.findViewById(R.id.scrolViewLayout);
            // Thumbnails are appended in TRANSFORM_PATTERN_NAMES order, each with the shared
            // params object.
            ll.addView(bm_thumb, params);

        }

    }

}
