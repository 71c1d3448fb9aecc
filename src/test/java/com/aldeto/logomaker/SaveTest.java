/*
 * Robolectric tests of the editor's save panel. Each test opens the editor on a logo canvas,
 * clicks save, idles the looper and takes the SaveFragment panel's view. Saved images are read
 * back from a fixed folder under external storage and must decode to the canvas frame's size. The
 * first test saves a PNG, shares it through the dialog that follows, then saves a JPEG and taps
 * rate. The second drives the crop activity with a half-size crop rect, feeds its result back to
 * the editor and waits for the success toast.
 */
package com.aldeto.logomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import galnovan.SaveFragment;

/** The save panel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    @Before
    public void forgetFileProviderRoots() {
        // Runs before each test, ahead of the share step that turns the saved file into a content
        // Uri.
        Flows.forgetFileProviderRoots();
    }

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "LogoMaker_Educationpool");
    }

    private static View openSavePanel(DrawActivity activity) {
        activity.findViewById(R.id.save).performClick();
        // Idled before the lookup so that whatever the click posts has run and the panel is in
        // place.
        Flows.idle();
        Fragment panel = Flows.panel(activity);
        assertTrue(panel instanceof SaveFragment);
        return panel.getView();
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // decodeByteArray gives null for bytes it cannot decode, so callers then fail on the null
        // bitmap.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The saved file ending in ext decodes to the canvas size; returns its top left pixel. */
    private static int assertCanvasImage(DrawActivity activity, String ext) throws Exception {
        File file = null;
        // If several files match, the last one in listFiles order wins; listFiles is null when the
        // folder does not exist.
        for (File f : folder().listFiles()) if (f.getName().endsWith(ext)) file = f;
        assertNotNull("no " + ext + " saved", file);
        Bitmap bitmap = decode(file);
        View frame = activity.findViewById(R.id.framewrapper);
        assertEquals(frame.getWidth(), bitmap.getWidth());
        assertEquals(frame.getHeight(), bitmap.getHeight());
        // The corner pixel tells the formats apart: it is transparent in the PNG and white in the
        // JPEG.
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void pngAndJpegSaveTheCanvasAndShareItAndRateOpensTheStore() throws Exception {
        DrawActivity activity = Flows.editorOnLogoCanvas();
        View panel = openSavePanel(activity);
        ShadowActivity shadow = shadowOf(activity);

        panel.findViewById(R.id.savepng).performClick();
        Flows.idle();
        // The grey margin around the canvas is the screen's, not the logo's.
        assertEquals(Color.TRANSPARENT, assertCanvasImage(activity, ".png"));
        // The dialog shown after the PNG save; its positive button starts the share.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flows.idle();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri under the app's own provider authority, not a file path.
        assertTrue(stream.toString().startsWith("content://com.aldeto.logomaker.provider/"));

        panel.findViewById(R.id.savejpeg).performClick();
        Flows.idle();
        assertEquals(Color.WHITE, assertCanvasImage(activity, ".jpeg"));
        // The JPEG save must show a dialog of its own rather than leave the PNG one as the latest.
        assertTrue(ShadowDialog.getLatestDialog() != dialog);

        panel.findViewById(R.id.rate).performClick();
        Flows.idle();
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.aldeto.logomaker"), rate.getData());
    }

    @Test
    @Config(shadows = EditorBackgroundTest.DecodingMedia.class)
    public void cropSaveCropsTheCanvasThenSavesTheCrop() throws Exception {
        DrawActivity activity = Flows.editorOnLogoCanvas();
        ShadowActivity shadow = shadowOf(activity);
        openSavePanel(activity).findViewById(R.id.saveCrop).performClick();
        ShadowActivity.IntentForResult started = null;
        // Up to 100 polls of 50 ms, about 5 s: the sleep leaves time for work off the main looper,
        // and idle runs what it posts back.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            Flows.idle();
            started = shadow.getNextStartedActivityForResult();
        }
        assertNotNull("crop not started", started);
        // 203 is CropImage's request code, which the editor's result handling goes by.
        assertEquals(203, started.requestCode);
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());

        Activity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        View frame = activity.findViewById(R.id.framewrapper);
        // The content frame's first child is the crop activity's root layout, whose first child is
        // the CropImageView.
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((CropImageView) root.getChildAt(0)).setCropRect(new Rect(0, 0, frame.getWidth() / 2, frame.getHeight() / 2));
        ArrayList<View> buttons = new ArrayList<>();
        // The Crop button is found by its text, since it has no id.
        crop.getWindow().getDecorView().findViewsWithText(buttons, "Crop", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        // Delivers the crop's result intent to the editor as if the crop activity had returned it.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, result);

        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            Flows.idle();
        }
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        // Only the crop save wrote to the folder in this test, so exactly one file must be there.
        assertEquals(1, folder().list().length);
        Bitmap saved = decode(folder().listFiles()[0]);
        // Integer halves, matching the crop rect; an odd width such as 801 gives 400.
        assertEquals(frame.getWidth() / 2, saved.getWidth());
        assertEquals(frame.getHeight() / 2, saved.getHeight());
    }
}
