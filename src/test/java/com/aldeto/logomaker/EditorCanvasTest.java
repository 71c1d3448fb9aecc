/*
 * Drives the editor's opening canvas dialog, the template flow, the overflow menu and Back under
 * Robolectric, then checks the canvas size, the layers in the drawing space, the open tool panel,
 * toasts and whether the activity finishes. Each test builds a fresh DrawActivity, either through
 * Flows or directly. Each step reads whichever dialog ShadowDialog reports as latest, so it must
 * act on that dialog before the next step opens another. Flows.idle runs the main looper after
 * each action, so that posted work has run before the assertions.
 */
package com.aldeto.logomaker;

import static com.aldeto.logomaker.Flows.panel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aldeto.logomaker.background.BackgroundChooserFragment;

import galnovan.ShapeSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import sticker.widget.view.StickerView;
import sticker.widget.view.TextSticker;

/**
 * New canvas, templates, the editor menu and Back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorCanvasTest {

    /**
     * Layout params of the drawing space, where the chosen canvas width and height end up.
     */
    private static ViewGroup.LayoutParams canvas(DrawActivity activity) {
        return activity.findViewById(R.id.drawing_space).getLayoutParams();
    }

    /**
     * Dispatches a single Back key-down with no key-up, then idles; the tests that use it expect
     * the dialog to act on that one event.
     */
    private static void pressBack(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Flows.idle();
    }

    @Test
    public void presetSizesTheCanvasAndOpensTheBackgroundChooser() {
        DrawActivity activity = Flows.startEditor();
        // every preset found its tagged view: a missing one would have toasted
        assertNull(ShadowToast.getLatestToast());
        // A preset is found by its view tag in the dialog's scroller, so this string must equal
        // the tag exactly.
        Flows.pickPreset("Facebook Cover");
        // For Facebook Cover the width is expected to be the screen width minus 50 pixels and the
        // height the Facebook_Cover_height dimension, truncated to whole pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels - 50, canvas(activity).width);
        assertEquals((int) activity.getResources().getDimension(R.dimen.Facebook_Cover_height), canvas(activity).height);
        // Picking a preset moves the user on to the background chooser panel.
        assertTrue(panel(activity) instanceof BackgroundChooserFragment);
    }

    @Test
    public void customCanvasTakesTheEnteredSizeRejectsEmptyInputAndBackGivesTheDefault() {
        DrawActivity activity = Flows.startEditor();
        Flows.pickPreset("Custom Editor Canvas");
        Dialog custom = ShadowDialog.getLatestDialog();
        // With both fields empty, Select must refuse with this toast and leave the dialog open.
        custom.findViewById(R.id.select_canvas_size).performClick();
        assertEquals("Height and Width must be greater then 0", ShadowToast.getTextOfLatestToast());
        assertTrue(custom.isShowing());

        ((EditText) custom.findViewById(R.id.canvas_width)).setText("200");
        ((EditText) custom.findViewById(R.id.canvas_height)).setText("100");
        // An entry of 200 by 100 is expected to become 300 by 150, one and a half times each side,
        // after which the dialog closes.
        custom.findViewById(R.id.select_canvas_size).performClick();
        Flows.idle();
        assertEquals(300, canvas(activity).width);
        assertEquals(150, canvas(activity).height);
        assertFalse(custom.isShowing());

        // Reopening the canvas dialog on the same activity lists the presets again, so the custom
        // dialog can be opened a second time.
        activity.showNewCanvasDialog();
        Flows.pickPreset("Custom Editor Canvas");
        // Back on the custom size dialog, with no size entered, falls back to a 1024 by 1024
        // canvas.
        pressBack(ShadowDialog.getLatestDialog());
        assertEquals(1024, canvas(activity).width);
        assertEquals(1024, canvas(activity).height);
    }

    @Test
    public void backOnThePresetListLeavesTheEditor() {
        DrawActivity activity = Flows.startEditor();
        // Back on the first preset list, before any canvas exists, finishes the editor rather than
        // only closing the dialog.
        pressBack(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void templateFlowAddsThreeLayersOnALogoCanvas() {
        // With the "IS_T_S" extra set to true, the editor opens a template category dialog instead
        // of the preset list, and the first category leads to a company form.
        DrawActivity activity = Robolectric.buildActivity(DrawActivity.class,
                new Intent().putExtra("IS_T_S", true)).setup().get();
        Flows.idle();
        Dialog categories = ShadowDialog.getLatestDialog();
        ((ViewGroup) categories.findViewById(R.id.template_cats)).getChildAt(0).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.generate).performClick();
        // Generate must refuse with this toast while the name and slogan are both empty.
        assertEquals("Please Input Company Name and Slogan", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.name_company)).setText("Acme");
        ((EditText) form.findViewById(R.id.slogan_company)).setText("Built well");
        form.findViewById(R.id.generate).performClick();
        Flows.idle();
        // The template grid offers three entries, and tapping the first applies it to the canvas.
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.template_grid);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        Flows.idle();

        ViewGroup space = activity.findViewById(R.id.drawing_space);
        // Four children are expected: the base view left after Clear All at index 0, the
        // template's image layer at 1, then the name and slogan text layers in that order.
        assertEquals(4, space.getChildCount());
        assertTrue(space.getChildAt(1) instanceof StickerView);
        TextSticker name = (TextSticker) space.getChildAt(2);
        TextSticker slogan = (TextSticker) space.getChildAt(3);
        assertEquals("Acme", name.getText());
        assertEquals("Built well", slogan.getText());
        // the text takes a colour from the logo image: neither white nor black
        int colour = name.getMainView().getCurrentTextColor() | 0xFF000000;
        assertTrue(colour != 0xFFFFFFFF && colour != 0xFF000000);
        // The template leaves a square canvas, and both template dialogs are closed by the time it
        // is applied.
        assertEquals(canvas(activity).width, canvas(activity).height);
        assertFalse(categories.isShowing() || form.isShowing());
    }

    /**
     * Opens the editor's popup menu and calls its click listener directly with the item of this
     * id, then idles. It returns the item so the caller can read a title that the click has
     * changed.
     */
    private static MenuItem menu(DrawActivity activity, int id) {
        activity.findViewById(R.id.menu_btn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(id);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        Flows.idle();
        return item;
    }

    @Test
    public void menuTogglesSnapClearsAllAndStartsANewCanvas() {
        DrawActivity activity = Flows.editorOnLogoCanvas();
        View grid = activity.findViewById(R.id.grid_back);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Snap starts on with the grid shown. The first toggle hides the grid and retitles the
        // item to offer the opposite action; the second toggle undoes both.
        assertEquals("Activate Snap", menu(activity, R.id.active_deactive_snap).getTitle().toString());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("Deactivate Snap", menu(activity, R.id.active_deactive_snap).getTitle().toString());
        assertEquals(View.VISIBLE, grid.getVisibility());

        // An 8 by 8 blank bitmap adds one image layer beside the base view, giving two children.
        activity.setStickerImage(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        ViewGroup space = activity.findViewById(R.id.drawing_space);
        assertEquals(2, space.getChildCount());
        // Clear All removes every layer except the foreGround view and reopens the background
        // chooser.
        menu(activity, R.id.clearall_menu_btn);
        assertEquals(1, space.getChildCount());
        assertEquals(R.id.foreGround, space.getChildAt(0).getId());
        assertTrue(panel(activity) instanceof BackgroundChooserFragment);

        // New Canvas shows a ShapeSelectDialog again.
        menu(activity, R.id.create_new_canvas);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShapeSelectDialog);
        menu(activity, R.id.how_to);
        assertEquals("Comming Soon", ShadowToast.getTextOfLatestToast());
        menu(activity, R.id.p_policy);
        // Privacy Policy starts an activity whose data string is the policy URL from the string
        // resources.
        assertEquals(activity.getString(R.string.privacy_policy_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeLeavingTheEditor() {
        DrawActivity activity = Flows.editorOnLogoCanvas();
        // Back on a canvas asks first: the negative button keeps the editor open and the positive
        // one finishes it.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Flows.idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flows.idle();
        assertTrue(activity.isFinishing());
    }
}
