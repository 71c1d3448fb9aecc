/*
 * Writes a bitmap to a time-named file in the LogoMaker_Educationpool folder of external storage
 * while the dialog is being constructed, then shows the dialog at once with either the saved path
 * or the error text. For YES_SHARE, and only after a successful write, a Share button sends the
 * file through a FileProvider Uri. It then reports the plain file Uri to a listener, if one was
 * set with setShareListener.
 */
package galnovan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a canvas capture into the LogoMaker_Educationpool folder in the format of its extension,
 * then shows itself saying so and, for YES_SHARE, offers to share the file.
 */
public class ShareDialog extends AlertDialog {

    public enum ShareTarget {
        YES_SHARE
    }

    public interface ShareListener {
        void onImageSelected(Uri imageUri, Enum key);
    }

    private ShareListener shareListener;
    private final File file;

    public ShareDialog(Context context, Bitmap bitmap, ShareTarget target, String extension) {
        super(context);
        File folder = new File(Environment.getExternalStorageDirectory(), "LogoMaker_Educationpool");
        folder.mkdirs();
        // The name is the current time in milliseconds followed by extension, for example a name
        // ending in ".png".
        file = new File(folder, System.currentTimeMillis() + extension);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any extension other than ".png" is written as JPEG, at quality 100 for both formats.
            bitmap.compress(extension.equals(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            setMessage("Image saved to " + file.getPath());
            if (target == ShareTarget.YES_SHARE)
                setButton(BUTTON_POSITIVE, "Share", (dialog, which) -> share(target));
        } catch (IOException e) {
            // On an IO error, the exception message replaces the saved path and no Share button is
            // added.
            setMessage(e.getMessage());
        }
        // The Close button is added whether or not the write worked.
        setButton(BUTTON_NEGATIVE, "Close", (dialog, which) -> dismiss());
        // The constructor shows the dialog itself. A listener set afterwards is still in place
        // before Share runs, because Share needs a tap.
        show();
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    private void share(ShareTarget target) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(file.getName().endsWith(".png") ? "image/png" : "image/jpeg");
        // The authority is the package name plus ".provider". It must match a provider declared in
        // the manifest, or getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(Intent.createChooser(intent, "Share Logo"));
        if (shareListener != null) shareListener.onImageSelected(Uri.fromFile(file), target);
    }
}
