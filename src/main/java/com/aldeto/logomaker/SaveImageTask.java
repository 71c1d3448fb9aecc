/*
 * Writes a bitmap to external storage on a background thread while a progress dialog is shown. By
 * default it saves a timestamped PNG, or JPEG when format is "jpg", in a LogoMaker_Educationpool
 * folder, then toasts the result and asks the media scanner to index the file. After
 * setCropSource, it instead overwrites tmp.png in the storage root and hands that file to the
 * EditorListener's cropAndSave. Call setCropSource and setCallback before execute, because
 * onPreExecute and doInBackground read cropMode and onPostExecute uses the callback.
 */
package com.aldeto.logomaker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.aldeto.logomaker.callback.EditorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageTask extends AsyncTask<Boolean, Void, String> {

    /**
     * Set only on the normal save path and then passed to the media scan broadcast.
     */
    private File outputFile;
    private String format = "";
    private boolean cropMode = false;
    private ProgressDialog progressDialog;
    private Context context;
    private View sourceView;
    private Bitmap bitmap;
    private EditorListener callback;

    public SaveImageTask(Bitmap bitmap, Context context) {
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    protected String doInBackground(Boolean... params) {
        if (!cropMode) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(path + File.separator + "LogoMaker_Educationpool");
            // The folder is created on first save; mkdir makes only this last directory level.
            if (!file.exists()) {
                file.mkdir();
            }
            // Any format other than "jpg" gives a .png name, and the same test picks the
            // compression below, so the name and the contents agree.
            if (!format.equals("jpg")) {
                outputFile = new File(file, System.currentTimeMillis() + ".png");
            } else {
                outputFile = new File(file, System.currentTimeMillis() + ".jpeg");
            }
            try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                if (format.equals("jpg")) {
                    // Quality 100 is the maximum for JPEG; PNG is lossless and ignores the quality
                    // value.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                fos.flush();
                // The returned text becomes the toast in onPostExecute; on failure, the exception
                // message is shown instead.
                return "Image Saved Successfully";
            } catch (IOException e) {
                return e.getMessage();
            }
        } else {
            String tmpImgPath = Environment.getExternalStorageDirectory() + File.separator + "tmp.png";

            File file = new File(tmpImgPath);
            // Any earlier temp image is removed before the new one is written.
            if (file.exists()) {
                file.delete();
            }

            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                // onPostExecute matches this sentinel to take the crop branch.
                return "IMAGE_CROP";
            } catch (IOException e) {
                return e.getMessage();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        progressDialog.dismiss();

        if (result.equals("IMAGE_CROP")) {
            // Rebuilds the same path as doInBackground, so the two paths must change together.
            String tmpImgPath = Environment.getExternalStorageDirectory() + File.separator + "tmp.png";
            File file = new File(tmpImgPath);

            callback.cropAndSave(file);

            progressDialog.dismiss();
            // Turns off the drawing cache of the view passed to setCropSource.
            sourceView.setDrawingCacheEnabled(false);
        } else {
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            // The scan broadcast lets media apps list the new file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
        }
    }

    public void setCallback(EditorListener callback) {
        this.callback = callback;
    }

    /**
     * Switches to crop mode; sourceView is the view whose drawing cache was captured.
     */
    public void setCropSource(View sourceView) {
        this.cropMode = true;
        this.sourceView = sourceView;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // cropMode is read here, so setCropSource must already have been called.
        progressDialog.setMessage(cropMode ? "Wait......" : "Saving......");
        progressDialog.show();
    }

}
