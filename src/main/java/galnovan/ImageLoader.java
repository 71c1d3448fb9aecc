package galnovan;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the images saved in the LogoMaker_Educationpool folder of external storage.
 */
public class ImageLoader {

    public ImageLoader(Context context) {
    }

    /**
     * File Uris of the saved images, oldest first (their names are save times).
     */
    public ArrayList<Uri> getImageUris() {
        ArrayList<Uri> uris = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), "LogoMaker_Educationpool").listFiles();
        if (files == null) return uris;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile()) uris.add(Uri.fromFile(file));
        }
        return uris;
    }
}
