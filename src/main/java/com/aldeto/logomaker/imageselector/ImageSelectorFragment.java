/*
 * Lets the user pick and crop an image and hands it to the editor as either the canvas background
 * or a sticker. A button click records the target in backgroundMode and starts the CropImage
 * activity with this fragment as result receiver; the background path first needs
 * WRITE_EXTERNAL_STORAGE and otherwise continues in onRequestPermissionsResult with a fresh temp
 * file as crop source. onActivityResult decodes the cropped image and routes it by backgroundMode,
 * so the mode from the last click must still hold when the result arrives.
 */
package com.aldeto.logomaker.imageselector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;
import com.aldeto.logomaker.transformation.TransformationFragment;
import com.theartofdev.edmodo.cropper.CropImage;
import galnovan.BitmapLoader;

public class ImageSelectorFragment extends TransformationFragment implements View.OnClickListener {

    View rootView;
    ViewGroup container;
    /**
     * True sends the next crop result to setBackgroundBitmap, false to setStickerImage; each
     * button click sets it.
     */
    private boolean backgroundMode = true;
    EditorListener editor;

    public ImageSelectorFragment() {
    }

    private void layoutButtons() {
        View backgroundButton = rootView.findViewById(R.id.set_as_background);
        View stickerButton = rootView.findViewById(R.id.set_as_sticker);
        RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backgroundButton.getLayoutParams();
        // The buttons split the container height left after the button holder and a 25dp gap. For
        // example, a 600px container with a 100px holder and 25dp = 50px leaves 450, so each
        // button is 225px tall, and in a 1000px wide container each is 460px wide.
        int containerHeight = container.getHeight() - container.findViewById(R.id.container_buttons_holder).getHeight() - BitmapLoader.dpToPx(25.0F, getContext());
        int buttonHeight = containerHeight / 2;
        backParams.width = container.getWidth() / 2 - 40;
        backParams.height = buttonHeight;
        // Only the background button gets the 20px left margin.
        backParams.setMargins(20, 0, 0, 0);
        backgroundButton.setLayoutParams(backParams);
        RelativeLayout.LayoutParams stickerParams = (RelativeLayout.LayoutParams) stickerButton.getLayoutParams();
        stickerParams.width = container.getWidth() / 2 - 40;
        stickerParams.height = buttonHeight;
        stickerButton.setLayoutParams(stickerParams);
        backgroundButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
    }

    @Override
    public void setEditor(EditorListener editor) {
        this.editor = editor;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any RESULT_OK is read as a CropImage result whatever the request code; on IOException
        // the error is only logged and the editor is left unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Uri resultUri = CropImage.getActivityResult(data).getUri();
            try {
                Bitmap sourceBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                if (backgroundMode) {
                    editor.setBackgroundBitmap(sourceBitmap);
                } else {
                    editor.setStickerImage(sourceBitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.image_selector_fragment_layout, container, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Panel height is the container height minus the button holder and 30px, so it matches the
        // container only once that has been laid out.
        int height = container.getHeight() - (container.findViewById(R.id.container_buttons_holder).getHeight() + 30);
        params.height = height;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        rootView.setLayoutParams(params);
        // Stored before layoutButtons, which reads it.
        this.container = container;
        layoutButtons();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_as_background:
                backgroundMode = true;
                // With the permission already granted on API 23+ the crop starts at once;
                // otherwise request 203 asks for it and the crop resumes in
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    CropImage.activity().start(getContext(), this);
                    return;
                }
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 203);
                break;
            case R.id.set_as_sticker:
                // The sticker path starts cropping without any permission check.
                backgroundMode = false;
                CropImage.activity().start(getContext(), this);
                break;
        }
    }

    /**
     * Returns an empty file at a fixed path on external storage, deleting any previous one so each
     * crop starts fresh; on failure it shows a toast and returns null.
     */
    public File getTempFile() {
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tmp_3d_name_make.jpg");
        try {
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            return f;
        } catch (Exception e) {
            Toast.makeText(getContext(), "Unable To fetch file make sure read and write permissions are given", Toast.LENGTH_LONG).show();
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry is checked, matching the single-permission request made in onClick.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            File f = getTempFile();
            // Without a temp file getTempFile has already said so in a toast.
            if (f != null) CropImage.activity(Uri.fromFile(f)).start(getContext(), this);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
