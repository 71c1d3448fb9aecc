/*
 * Robolectric tests that drive the editor's background tools as a user would: they click buttons,
 * dispatch taps into grids and the colour wheel, and run the crop activity. Graphics run in native
 * mode, so the pixels are real. After each action they check the background bitmaps of the canvas
 * and the foreground at fractional positions. Each test starts from Flows.editorOnLogoCanvas(),
 * and every helper ends with Flows.idle(), so posted work and fragment changes finish before any
 * assertion. The helpers touch() and pixel() are shared: the first sends a down/up pair at one
 * point, and the second maps 0..1 fractions to a bitmap pixel.
 */
package com.aldeto.logomaker;

import static com.aldeto.logomaker.Flows.panel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.aldeto.logomaker.background.BackgroundChooserFragment;
import com.aldeto.logomaker.background.BackgroundFragment;
import com.aldeto.logomaker.background.BackgroundFragment2;
import com.aldeto.logomaker.background.CornerRadiusFragment;
import com.aldeto.logomaker.background.FilterFragment;
import com.flask.colorpicker.ColorPickerView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import sticker.widget.view.StickerView;

/**
 * The background chooser, backgrounds, corner radius, background colour, foreground, add image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorBackgroundTest {

    /**
     * Holds the PNGs that crop() writes, and in the denial case it is the parent of a storage
     * directory that is never created.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void canvasAndForegroundButtonOpenTheChooserAndItsTilesOpenThePanels() {
        DrawActivity a = Flows.editorOnLogoCanvas();
        click(a, R.id.background);
        assertTrue(panel(a) instanceof BackgroundFragment);
        // Tapping the canvas while the background panel is open replaces that panel with the
        // chooser.
        click(a, R.id.drawing_space);
        assertTrue(panel(a) instanceof BackgroundChooserFragment);
        click(a, R.id.forground);
        assertTrue(panel(a) instanceof FilterFragment);
        // R.id.forGround is a separate id from R.id.forground; this one leads back to the chooser.
        click(a, R.id.forGround);
        assertTrue(panel(a) instanceof BackgroundChooserFragment);
    }

    @Test
    public void imageAndPatternGridsSetTheBackgroundAndTabsSwitchPanels() {
        DrawActivity a = Flows.editorOnLogoCanvas();
        click(a, R.id.background);
        // Position 1 is the second grid entry, so its centre must match bg_2. The ".webp" suffix
        // is added here because the asset names leave it out.
        tapItem(a, R.id.background_grid, 1);
        assertEquals(assetCentre(a, "backgrounds/bg_2.webp"), background(a, 0.5f, 0.5f));
        // The tab is tapped through the decor view at its window position rather than with
        // performClick, so the touch goes through the whole view tree.
        tap(a, a.findViewById(R.id.gradiants_background_btn));
        assertTrue(panel(a) instanceof BackgroundFragment2);
        tapItem(a, R.id.background_grid, 2);
        assertEquals(assetCentre(a, "patterns/pattern_3.webp"), background(a, 0.5f, 0.5f));
        click(a, R.id.background_btn);
        assertTrue(panel(a) instanceof BackgroundFragment);
    }

    @Test
    public void eachCornerSliderRoundsItsOwnCorner() {
        DrawActivity a = Flows.editorOnLogoCanvas();
        click(a, R.id.background);
        click(a, R.id.background_curvs_btn);
        assertTrue(panel(a) instanceof CornerRadiusFragment);
        int[] sliders = {R.id.top_left, R.id.top_right, R.id.bottom_left, R.id.bottom_right};
        // (x, y) fractions of each corner, in the same order as sliders: top-left, top-right,
        // bottom-left, bottom-right.
        float[][] corners = {{0, 0}, {1, 0}, {0, 1}, {1, 1}};
        for (int i = 0; i < 4; i++) {
            ((SeekBar) a.findViewById(sliders[i])).setProgress(100);
            for (int c = 0; c < 4; c++) {
                // After slider i is set, corners 0 to i must be transparent and later corners
                // still opaque. For i = 1, top-left and top-right have alpha 0 and both bottom
                // corners 255, which shows each slider rounds only its own corner and earlier
                // corners keep their radius.
                assertEquals("slider " + i + ", corner " + c, c <= i ? 0 : 255,
                        Color.alpha(background(a, corners[c][0], corners[c][1])));
            }
        }
        // The centre stays opaque even with all four corners rounded.
        assertEquals(255, Color.alpha(background(a, 0.5f, 0.5f)));
    }

    @Test
    public void allEdgesRoundsBackgroundAndForegroundOnlyOnSquareCanvases() {
        DrawActivity a = Flows.editorOnLogoCanvas();
        click(a, R.id.forground);
        tapItem(a, R.id.b_f_grid, 1);
        View fg = a.findViewById(R.id.foreGround);
        // A point on the foreground's triangle that a full-radius circle cuts away.
        assertEquals(255, Color.alpha(pixel(fg, 0.13f, 0.865f)));
        // Closes the foreground panel before the corner panel is opened.
        click(a, R.id.forGround);
        click(a, R.id.background);
        click(a, R.id.background_curvs_btn);
        SeekBar all = a.findViewById(R.id.all_edges);
        // At its maximum the bar turns the square canvas into a circle: corner pixels go
        // transparent, the centre stays opaque, and the foreground point checked above is now cut
        // too.
        all.setProgress(all.getMax());
        assertEquals(0, Color.alpha(background(a, 0, 0)));
        assertEquals(0, Color.alpha(background(a, 1, 1)));
        assertEquals(255, Color.alpha(background(a, 0.5f, 0.5f)));
        assertEquals(0, Color.alpha(pixel(fg, 0.13f, 0.865f)));
        assertEquals(255, Color.alpha(pixel(fg, 0.5f, 0.5f)));

        // One corner after all edges: the bar goes to 0, the other corners keep their radius,
        // also when the panel opens again.
        ((SeekBar) a.findViewById(R.id.top_left)).setProgress(10);
        // The second pass runs after the click at the end of the first, so it checks the reopened
        // panel's bar and the canvas again.
        for (int reopen = 0; reopen < 2; reopen++) {
            assertEquals(0, ((SeekBar) a.findViewById(R.id.all_edges)).getProgress());
            assertEquals(0, Color.alpha(background(a, 1, 1)));
            // At (0.1, 0.1) the pixel lies outside a circle inscribed in the square (about 0.57 of
            // the side from the centre, past the 0.5 radius). Being opaque shows that top-left now
            // uses the small value 10.
            assertEquals(255, Color.alpha(background(a, 0.1f, 0.1f)));
            click(a, R.id.background_curvs_btn);
        }

        // A second editor with a preset whose canvas is not square.
        DrawActivity wide = Flows.startEditor();
        Flows.pickPreset("Facebook Cover");
        click(wide, R.id.background);
        click(wide, R.id.background_curvs_btn);
        // The corner panel is refused there: the background panel stays open and a toast explains
        // why.
        assertTrue(panel(wide) instanceof BackgroundFragment);
        assertEquals("This Feature is Only for rectangular Shapes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourDialogFillsTheBackground() {
        DrawActivity a = Flows.editorOnLogoCanvas();
        click(a, R.id.background);
        click(a, R.id.background_color_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPickerView wheel = find(dialog.getWindow().getDecorView(), ColorPickerView.class, null);
        // The right end of the wheel's horizontal diameter is pure red.
        touch(wheel, wheel.getWidth() / 2f + Math.min(wheel.getWidth(), wheel.getHeight()) / 2f,
                wheel.getHeight() / 2f);
        // A plain colour fills the canvas, so the centre pixel equals opaque Color.RED exactly.
        assertEquals(Color.RED, background(a, 0.5f, 0.5f));
    }

    @Test
    public void foregroundGridSliderAndRemove() {
        DrawActivity a = Flows.editorOnLogoCanvas();
        click(a, R.id.forground);
        tapItem(a, R.id.b_f_grid, 1);
        View fg = a.findViewById(R.id.foreGround);
        assertNotNull(fg.getBackground());
        // A picked foreground starts at alpha 0.3 and the bar shows 30, so alpha is progress /
        // 100; setting 80 below gives 0.8.
        assertEquals(0.3f, fg.getAlpha(), 0.001f);
        SeekBar bar = a.findViewById(R.id.transparancy_bar);
        assertEquals(30, bar.getProgress());
        bar.setProgress(80);
        assertEquals(0.8f, fg.getAlpha(), 0.001f);
        click(a, R.id.remove_fg);
        assertNull(fg.getBackground());
        // Removing the foreground also closes the panel, so no panel fragment is left.
        assertNull(panel(a));
    }

    /** Robolectric's MediaStore gives a blank 100 px bitmap; this decodes the Uri as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        /**
         * Replaces only this static method, and only in tests configured with this shadow class.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @Config(shadows = DecodingMedia.class)
    public void croppedImageBecomesAStickerOrTheBackground() throws Exception {
        DrawActivity a = Flows.editorOnLogoCanvas();
        ViewGroup canvas = a.findViewById(R.id.drawing_space);
        // The new sticker is expected at this index, right after the existing layers.
        int layers = canvas.getChildCount();
        click(a, R.id.addImage);
        click(a, R.id.set_as_sticker);
        crop(a, Color.BLUE);
        assertEquals(layers + 1, canvas.getChildCount());
        StickerView sticker = (StickerView) canvas.getChildAt(layers);
        assertEquals(Color.BLUE, pixel(sticker.getMainView().getDrawable(), 0.5f, 0.5f));

        click(a, R.id.addImage);
        click(a, R.id.set_as_background);
        // The background path asks for storage permission first. The test grants it in the shadow
        // application and then delivers the result by calling onRequestPermissionsResult directly.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        crop(a, Color.GREEN);
        assertEquals(Color.GREEN, background(a, 0.5f, 0.5f));

        // No storage for the temp file: a toast, and no crop.
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Points external storage at a directory that does not exist, so no temp file can be
        // created there.
        ShadowEnvironment.setExternalStorageDirectory(new File(tmp.getRoot(), "missing").toPath());
        DrawActivity b = Flows.editorOnLogoCanvas();
        click(b, R.id.addImage);
        click(b, R.id.set_as_background);
        asked = shadowOf(b).getLastRequestedPermission();
        // The result reports a grant even though the application has the permission denied.
        b.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Unable To fetch file make sure read and write permissions are given",
                ShadowToast.getTextOfLatestToast());
        // Drains every started activity: each one must be a permission request, so no crop
        // activity was started.
        for (ShadowActivity.IntentForResult s; (s = shadowOf(b).getNextStartedActivityForResult()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, s.intent.getAction());
        }
    }

    /** Runs the started crop activity on a picked PNG of this colour and hands its result back. */
    private void crop(DrawActivity a, int colour) throws Exception {
        // The editor's startActivityForResult call is recorded by the shadow, and the first one
        // must target CropImageActivity.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, started.intent)
                .setup().get();
        // On setup the cropper starts its own GET_CONTENT picker, whose result is faked below.
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A solid 40 x 30 image, so any pixel of the cropped result equals colour.
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(colour);
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The button is found by its "Crop" text.
        find(cropper.getWindow().getDecorView(), Button.class, "Crop").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Returns the cropper's result to the editor under the original request intent.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        Flows.idle();
    }

    private static void click(DrawActivity a, int id) {
        a.findViewById(id).performClick();
        Flows.idle();
    }

    /** A single tap on the grid's laid-out child at this adapter position. */
    private static void tapItem(DrawActivity a, int gridId, int position) {
        RecyclerView grid = a.findViewById(gridId);
        View child = grid.getLayoutManager().findViewByPosition(position);
        // Child left and top are relative to the grid, which matches the grid's touch coordinates:
        // a child with left 120 and width 100 is tapped at x = 170.
        touch(grid, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
    }

    /** A single tap at the centre of this view, through the window as a finger's would go. */
    private static void tap(DrawActivity a, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow gives coordinates in the same space the decor view receives touches
        // in.
        touch(a.getWindow().getDecorView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up share time t and the same point, with no movement and meta state 0, so the
        // pair reads as a single tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Lets handlers posted by the tap run before the caller asserts.
        Flows.idle();
    }

    private static int background(DrawActivity a, float fx, float fy) {
        return pixel(a.findViewById(R.id.drawing_space), fx, fy);
    }

    private static int pixel(View view, float fx, float fy) {
        return pixel(view.getBackground(), fx, fy);
    }

    private static int pixel(Drawable d, float fx, float fy) {
        // Expects a BitmapDrawable; any other drawable throws ClassCastException.
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // Scaling by size - 1 makes fraction 1 hit the last pixel. For width 100, fx 0.5 gives
        // round(49.5) = 50 and fx 1 gives 99.
        return b.getPixel(Math.round(fx * (b.getWidth() - 1)), Math.round(fy * (b.getHeight() - 1)));
    }

    private static int assetCentre(DrawActivity a, String asset) {
        Bitmap b = galnovan.BitmapLoader.loadBitmap(a, asset);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The text check casts to Button, so callers pass null text unless type is Button or a
        // subclass.
        if (type.isInstance(root) && (text == null || text.equals(((Button) root).getText().toString()))) {
            return (T) root;
        }
        // Depth-first in child order, returning the first match found.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
