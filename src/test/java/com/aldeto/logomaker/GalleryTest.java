/*
 * Checks the gallery activity against PNG files that each test writes into the
 * LogoMaker_Educationpool folder of Robolectric's external storage. It covers the grid, selection
 * mode and Back, sharing and deleting through the popup menu, and the slider. Before each test,
 * saveImages writes three solid 8 by 8 images, one per colour in COLORS, and the tests match grid
 * positions and slider pages to those colours by index. The helpers idle the main looper so the
 * grid has been redrawn before any thumbnail is read.
 */
package com.aldeto.logomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The gallery grid, selection, its menu and the slider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * One solid colour per saved image, in file order, which lets a shown page be matched back to
     * its file.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * The saved files, in the same order as COLORS, so deletion can be checked per file.
     */
    private final File[] files = new File[COLORS.length];

    /** Three saved solid images; FileProvider forgets the last test's storage root. */
    @Before
    public void saveImages() throws Exception {
        Flows.forgetFileProviderRoots();
        // The folder in external storage that the gallery is expected to list.
        File folder = new File(Environment.getExternalStorageDirectory(), "LogoMaker_Educationpool");
        folder.mkdirs();
        for (int i = 0; i < COLORS.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            // The names are 1000.png to 1002.png, so grid positions 0 to 2 map to COLORS in order.
            files[i] = new File(folder, (1000 + i) + ".png");
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static Gallery startGallery() {
        Gallery gallery = Robolectric.buildActivity(Gallery.class).setup().get();
        Flows.idle();
        return gallery;
    }

    private static GridView grid(Gallery g) {
        return g.findViewById(R.id.image_gallery_grid_view);
    }

    /**
     * Idles first so that the grid has rebuilt its rows after a selection change; a selected
     * thumbnail is recognised by a non-null background.
     */
    private static ImageView thumb(Gallery gallery, int position) {
        Flows.idle();
        return grid(gallery).getChildAt(position).findViewById(R.id.grid_item);
    }

    private static void longPress(Gallery gallery, int position) {
        assertTrue(grid(gallery).getChildAt(position).performLongClick());
        Flows.idle();
    }

    /**
     * Opens the popup from the menu button, then passes the chosen item straight to the gallery's
     * onMenuItemClick.
     */
    private static void menu(Gallery gallery, int itemId) {
        gallery.findViewById(R.id.menu_button).performClick();
        Flows.idle();
        gallery.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(itemId));
        Flows.idle();
    }

    @Test
    public void gridListsSavedImagesAndTapOpensTheSlider() throws Exception {
        // The controller is kept so that the activity can be paused and resumed later in this
        // test.
        ActivityController<Gallery> controller = Robolectric.buildActivity(Gallery.class).setup();
        Gallery gallery = controller.get();
        Flows.idle();
        GridView grid = grid(gallery);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(3, grid.getChildCount());

        // Tapping position 1 starts SliderActivity with that position in the "position" extra.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SliderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));

        // Back in the gallery after a logo was saved, the grid shows it too.
        assertTrue(new File(files[0].getParentFile(), "1003.png").createNewFile());
        controller.pause().resume();
        assertEquals(4, grid(gallery).getAdapter().getCount());
    }

    @Test
    public void longPressSelectsAndBackLeavesSelectionThenFinishes() {
        Gallery gallery = startGallery();
        View selectAll = gallery.findViewById(R.id.bar_select_all);
        // A long press enters selection mode: Select All appears, the title hides, and the pressed
        // item is selected.
        longPress(gallery, 0);
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.title).getVisibility());
        assertNotNull(thumb(gallery, 0).getBackground());

        // In selection mode a tap toggles one item, so a second tap on item 1 clears it again.
        thumb(gallery, 1).performClick();
        assertNotNull(thumb(gallery, 1).getBackground());
        thumb(gallery, 1).performClick();
        assertNull(thumb(gallery, 1).getBackground());

        selectAll.performClick();
        for (int i = 0; i < 3; i++) assertNotNull(thumb(gallery, i).getBackground());

        // The first Back only leaves selection mode and clears every mark; the second Back
        // finishes the activity.
        gallery.onBackPressed();
        assertEquals(View.GONE, selectAll.getVisibility());
        assertNull(thumb(gallery, 0).getBackground());
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void menuSharesAndDeletesTheSelectionOrAsksForOne() {
        Gallery gallery = startGallery();
        // With nothing selected, both Delete and Share give a toast instead of acting.
        menu(gallery, R.id.bar_delete);
        assertEquals("Select To Delete", ShadowToast.getTextOfLatestToast());
        menu(gallery, R.id.bar_share);
        assertEquals("Select To Share", ShadowToast.getTextOfLatestToast());

        longPress(gallery, 0);
        thumb(gallery, 2).performClick();
        menu(gallery, R.id.bar_share);
        // Share starts a chooser, and the real send intent is carried inside it as EXTRA_INTENT.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Items 0 and 2 were selected, so two streams are expected, each a content URI under the
        // app's provider authority.
        assertEquals(2, streams.size());
        for (Uri uri : streams) assertTrue(uri.toString().startsWith("content://com.aldeto.logomaker.provider/"));

        // Select all, then a tap takes one out again.
        gallery.findViewById(R.id.bar_select_all).performClick();
        thumb(gallery, 1).performClick();
        // After Select All and deselecting item 1, the confirmed delete removes files 0 and 2 and
        // leaves one item in the grid.
        menu(gallery, R.id.bar_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flows.idle();
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        assertFalse(files[2].exists());
        assertEquals(1, grid(gallery).getAdapter().getCount());
    }

    /** The colour of the page shown now. */
    private static int shownColor(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap().getPixel(4, 4);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void sliderOpensAtThePositionAndSwipesToTheNext() {
        // The "position" extra is expected to decide the first page, so opening at 1 shows the
        // green image.
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class,
                new Intent().putExtra("position", 1)).setup().get();
        Flows.idle();
        ViewPager pager = slider.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(COLORS[1], shownColor(pager));

        // Switching pages without smooth scrolling moves to the last image, blue, as soon as the
        // looper idles.
        pager.setCurrentItem(2, false);
        Flows.idle();
        assertEquals(COLORS[2], shownColor(pager));
    }
}
