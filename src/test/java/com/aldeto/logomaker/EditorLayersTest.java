/*
 * Exercises the layers of the editor on a square Logo canvas: adding and editing text, picking
 * image stickers, and the font, colour, transform and shadow tool panels. It also covers
 * selecting, dragging, deleting and locking layers on the canvas, and reordering them from the
 * layers list. The helpers at the end drive the UI as a user would, either by clicking a view in
 * the open panel or in the activity, or by dispatching raw touch events; click, addText,
 * pickSticker, drag and hold idle the main looper before returning. After each move_next or back
 * click the tests check which fragment Flows.panel returns, which traces the order in which the
 * panels follow each other.
 */
package com.aldeto.logomaker;

import static com.aldeto.logomaker.Flows.panel;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldeto.logomaker.editor.ColorFragment;
import com.aldeto.logomaker.editor.TransformFragment;
import com.aldeto.logomaker.text.FontFragment;
import com.aldeto.logomaker.text.TextShadowFragment;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galnovan.BitmapLoader;
import java.lang.reflect.Field;
import sticker.widget.view.StickerView;
import sticker.widget.view.TextSticker;

/** Text and image layers, their tools, and the layers on the canvas and in the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorLayersTest {

    @Test
    public void addTextAddsALayerAndEditRewritesIt() {
        DrawActivity a = Flows.editorOnLogoCanvas();
        TextSticker text = addText(a, "Hello");
        assertEquals("Hello", text.getText());
        assertTrue(panel(a) instanceof FontFragment);
        // Empty text gives this toast and no new layer, so the count stays at the base view plus
        // Hello; the layer addText returns here is still Hello and is ignored.
        addText(a, "");
        assertEquals("Nothing to add", ShadowToast.getTextOfLatestToast());
        assertEquals(2, canvas(a).getChildCount());
        // Edit Text opens the input dialog prefilled with the selected layer's text, and
        // confirming it rewrites that same layer in place.
        click(a, R.id.edit_text);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_text);
        assertEquals("Hello", input.getText().toString());
        input.setText("World");
        ShadowDialog.getLatestDialog().findViewById(R.id.add_text_dialog).performClick();
        assertEquals("World", text.getText());
    }

    @Test
    public void fontToolSetsFontAndStylesAndMovesOn() {
        DrawActivity a = Flows.editorOnLogoCanvas();
        TextSticker hello = addText(a, "Hello");
        TextView view = hello.getMainView();
        // Each click toggles one style bit on the current style: bold gives BOLD, bold again gives
        // NORMAL, italic gives ITALIC, and bold then gives BOLD_ITALIC.
        int[] expected = {Typeface.BOLD, Typeface.NORMAL, Typeface.ITALIC, Typeface.BOLD_ITALIC};
        int[] buttons = {R.id.bold_text, R.id.bold_text, R.id.italic_text, R.id.bold_text};
        for (int i = 0; i < buttons.length; i++) {
            click(a, buttons[i]);
            assertEquals(expected[i], view.getTypeface().getStyle());
        }
        ListView fonts = find(a, R.id.font_list);
        // List position 1 is expected to be the serif font that is loaded below from
        // fonts/font_serif.ttf.
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);
        Paint serif = new Paint(view.getPaint());
        serif.setTypeface(Typeface.createFromAsset(a.getAssets(), "fonts/font_serif.ttf"));
        // The fonts are compared by measured text width within 0.01 px rather than by Typeface
        // object, so a separately loaded copy of the same font file still matches.
        assertEquals(serif.measureText("Hello"), view.getPaint().measureText("Hello"), 0.01f);
        // Bold off goes back to the layer's own font, not to the font another layer got last.
        click(a, R.id.bold_text);
        addText(a, "Hi");
        fonts.performItemClick(fonts.getChildAt(0), 0, 0);
        // A drag with zero offset acts as a tap that makes Hello the selected layer again, so the
        // following Bold applies to it and not to Hi.
        drag(hello, 0, 0);
        click(a, R.id.bold_text);
        assertEquals(serif.measureText("Hello"), view.getPaint().measureText("Hello"), 0.01f);
        // Add Text in the font panel opens the text dialog, and the panel stays in place behind
        // it.
        click(a, R.id.add_text);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // From the font panel, move_next leads to colour, Back returns to font, and Close leaves
        // no panel open.
        click(a, R.id.move_next);
        assertTrue(panel(a) instanceof ColorFragment);
        click(a, R.id.back_color_picker);
        click(a, R.id.close_font_layout);
        assertNull(panel(a));
    }

    @Test
    public void colourToolColoursAndPatternsTextAndImages() {
        DrawActivity a = Flows.editorOnLogoCanvas();
        TextView text = addText(a, "Hello").getMainView();
        click(a, R.id.move_next);
        // A tap at the picker's right edge, half way down, is expected to give pure red as the
        // text colour.
        tapAt(find(a, R.id.color_picker_view), 1f);
        assertEquals(Color.RED, text.getCurrentTextColor());
        ((ViewGroup) find(a, R.id.scrolViewLayout)).getChildAt(0).performClick();
        // The first pattern tile paints the text through a BitmapShader, and Remove Pattern clears
        // that shader.
        assertTrue(text.getPaint().getShader() instanceof BitmapShader);
        click(a, R.id.remove_ptrn);
        assertNull(text.getPaint().getShader());
        // For a text layer, Back from colour returns to the font panel.
        click(a, R.id.back_color_picker);
        assertTrue(panel(a) instanceof FontFragment);

        ImageView image = pickSticker(a, R.id.addSticker, 0, 0).getMainView();
        // Kept so that Remove Pattern can be checked to restore this exact Bitmap object, not just
        // an equal copy.
        Bitmap original = bitmapOf(image.getDrawable());
        click(a, R.id.move_next);
        assertTrue(panel(a) instanceof ColorFragment);
        tapAt(find(a, R.id.color_picker_view), 1f);
        // An image layer is tinted with a SRC_ATOP colour filter rather than having its bitmap
        // recoloured.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
        ((ViewGroup) find(a, R.id.scrolViewLayout)).getChildAt(0).performClick();
        // A pattern replaces the image's pixels, and Remove Pattern puts back the original bitmap
        // and also drops the tint.
        assertFalse(bitmapOf(image.getDrawable()).sameAs(original));
        click(a, R.id.remove_ptrn);
        assertSame(original, bitmapOf(image.getDrawable()));
        assertNull(image.getColorFilter());
        click(a, R.id.back_color_picker);
        // For an image layer, Back from colour goes to the transform panel, and two move_next
        // steps from transform must not land back on colour.
        assertTrue(panel(a) instanceof TransformFragment);
        click(a, R.id.move_next);
        click(a, R.id.move_next);
        assertFalse(panel(a) instanceof ColorFragment);
    }

    @Test
    public void transformToolRotatesSizesFadesMovesAndCentres() throws InterruptedException {
        DrawActivity a = Flows.editorOnLogoCanvas();
        StickerView sticker = pickSticker(a, R.id.addSticker, 0, 0);
        // Progress 30 to 34 is set on the five bars in order. The expected result is rotationX 30,
        // rotationY 31, rotation 32, a width and height of 33 from the one size bar, and alpha 34
        // / 100 = 0.34.
        int[] bars = {R.id.seek_bar_x, R.id.seek_bar_y, R.id.seek_bar_z, R.id.seek_bar_size, R.id.transparancy_bar};
        for (int i = 0; i < bars.length; i++) {
            ((SeekBar) find(a, bars[i])).setProgress(30 + i);
        }
        assertArrayEquals(new float[]{30, 31, 32, 33, 33, 0.34f}, new float[]{sticker.getRotationX(), sticker.getRotationY(),
                sticker.getRotation(), sticker.getLayoutParams().width, sticker.getLayoutParams().height, sticker.getAlpha()}, 0.001f);
        // Holding an arrow moves the layer in steps, so only the direction of the movement is
        // checked, not its distance.
        hold(a, R.id.right_move);
        assertTrue(sticker.getTranslationX() > 0);
        hold(a, R.id.down_move);
        assertTrue(sticker.getTranslationY() > 0);
        // The two centre buttons reset both translations to exactly zero.
        click(a, R.id.center_horizontal);
        click(a, R.id.center_vertical);
        assertTrue(sticker.getTranslationX() == 0 && sticker.getTranslationY() == 0);
        // Back from the transform panel closes it and leaves no panel open.
        click(a, R.id.back_transformation_layout);
        assertNull(panel(a));
    }

    @Test
    public void shadowToolSetsTheTextShadow() {
        DrawActivity a = Flows.editorOnLogoCanvas();
        TextView text = addText(a, "Hello").getMainView();
        // Two move_next steps lead from font through colour to transform.
        click(a, R.id.move_next);
        click(a, R.id.move_next);
        assertTrue(panel(a) instanceof TransformFragment);
        ((SeekBar) find(a, R.id.seek_bar_size)).setProgress(80);
        assertEquals(80f, text.getTextSize(), 0);
        click(a, R.id.move_next);
        assertTrue(panel(a) instanceof TextShadowFragment);
        // Taps at 80% and 20% of each bar's width put the progress above and below 100. The shadow
        // offset is the progress minus 100, so 100 means no offset.
        SeekBar x = tapAt(find(a, R.id.seek_bar_x_drop), 0.8f), y = tapAt(find(a, R.id.seek_bar_y_drop), 0.2f);
        // A tap at the density bar's right end is expected to give a shadow radius of 25.
        tapAt(find(a, R.id.seek_bar_density_drop), 1f);
        assertTrue(x.getProgress() > 100 && y.getProgress() < 100);
        assertEquals(x.getProgress() - 100, text.getShadowDx(), 0);
        assertEquals(y.getProgress() - 100, text.getShadowDy(), 0);
        assertEquals(25f, text.getShadowRadius(), 0);
        ColorPicker picker = find(a, R.id.shadow_color_picker);
        picker.setColor(Color.RED);
        // The shadow colour is compared with the colour the picker reports, not with the red
        // constant that was passed in.
        assertEquals(picker.getColor(), text.getShadowColor());
    }

    @Test
    public void stickerDialogsAddTheTappedImageOfTheChosenCategory() {
        DrawActivity a = Flows.editorOnLogoCanvas();
        // Category 1, item 1 of the sticker dialog is expected to be stickers/badge_2.webp, and
        // picking it opens the transform panel.
        StickerView badge = pickSticker(a, R.id.addSticker, 1, 1);
        assertTrue(bitmapOf(badge.getMainView().getDrawable()).sameAs(BitmapLoader.loadBitmap(a, "stickers/badge_2.webp")));
        assertTrue(panel(a) instanceof TransformFragment);
        // The background button uses the same dialog layout, and category 2, item 0 is expected to
        // be stickers/label_1.webp.
        StickerView label = pickSticker(a, R.id.addBackground, 2, 0);
        assertTrue(bitmapOf(label.getMainView().getDrawable()).sameAs(BitmapLoader.loadBitmap(a, "stickers/label_1.webp")));
        // The new layer has already been laid out with a non-zero size.
        assertTrue(label.getWidth() > 0 && label.getHeight() > 0);
    }

    @Test
    public void layersOnTheCanvasDragSelectAndDelete() {
        DrawActivity a = Flows.editorOnLogoCanvas();
        TextSticker text = addText(a, "Hi");
        StickerView sticker = pickSticker(a, R.id.addSticker, 0, 0);
        // A drag of (30, 20) on an unlocked layer translates it by exactly that offset.
        drag(sticker, 30, 20);
        assertTrue(sticker.getTranslationX() == 30 && sticker.getTranslationY() == 20);
        drag(text, 0, 0);
        // Child 1 of a layer is a control that is visible only on the selected layer; clicking it
        // deletes the layer and its row in the layers list.
        assertEquals(View.VISIBLE, text.getChildAt(1).getVisibility());
        assertNotEquals(View.VISIBLE, sticker.getChildAt(1).getVisibility());
        text.getChildAt(1).performClick();
        Flows.idle();
        assertNull(text.getParent());
        assertEquals(1, ((DragListView) a.findViewById(R.id.layers_list)).getAdapter().getItemCount());
    }

    @Test
    public void layersListShowsThumbnailsLocksAndReorders() throws Exception {
        DrawActivity a = Flows.editorOnLogoCanvas();
        TextSticker text = addText(a, "Hello");
        StickerView sticker = pickSticker(a, R.id.addSticker, 0, 0);
        click(a, R.id.layers_button);
        DragListView list = a.findViewById(R.id.layers_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        RecyclerView rows = list.getRecyclerView();
        // The list shows the top canvas layer first, so the sticker added last is row 0 and the
        // text is row 1.
        ViewGroup stickerRow = (ViewGroup) rows.getChildAt(0);
        ViewGroup textRow = (ViewGroup) rows.getChildAt(1);
        // An image row's thumbnail shares the layer's own Bitmap, while a text row shows a dark
        // grey rectangle drawn with the first two letters.
        assertSame(bitmapOf(sticker.getMainView().getDrawable()),
                bitmapOf(((ImageView) stickerRow.getChildAt(1)).getDrawable()));
        assertTrue(bitmapOf(((ImageView) textRow.getChildAt(1)).getDrawable())
                .sameAs(bitmapOf(com.amulyakhare.textdrawable.TextDrawable.builder().buildRect("He", Color.DKGRAY))));
        drag(text, 0, 0);
        click(a, R.id.edit_text);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_text)).setText("Amber");
        ShadowDialog.getLatestDialog().findViewById(R.id.add_text_dialog).performClick();
        Flows.idle();
        // After Hello is renamed to Amber, the text row's thumbnail is redrawn with "Am".
        assertTrue(bitmapOf(((ImageView) textRow.getChildAt(1)).getDrawable())
                .sameAs(bitmapOf(com.amulyakhare.textdrawable.TextDrawable.builder().buildRect("Am", Color.DKGRAY))));

        // Row child 2 toggles a lock: a locked layer ignores the 30 px drag, and once unlocked the
        // same drag moves it.
        stickerRow.getChildAt(2).performClick();
        Flows.idle();
        drag(sticker, 30, 0);
        assertEquals(0f, sticker.getTranslationX(), 0);
        stickerRow.getChildAt(2).performClick();
        Flows.idle();
        drag(sticker, 30, 0);
        assertEquals(30f, sticker.getTranslationX(), 0.01f);

        // DragListView keeps its listener in a private field, so it is read by reflection so that
        // the test can drive a row drag without touch gestures.
        Field f = DragListView.class.getDeclaredField("mDragListListener");
        f.setAccessible(true);
        DragListView.DragListListener listener = (DragListView.DragListListener) f.get(list);
        // The canvas starts with the base view at 0, the text at 1 and the sticker at 2.
        assertSame(sticker, canvas(a).getChildAt(2));
        // Dragging row 0 down to row 1 must swap the two layers on the canvas, putting the text on
        // top at index 2.
        listener.onItemDragStarted(0);
        listener.onItemDragging(1, 0, 0);
        assertSame(text, canvas(a).getChildAt(2));
        assertSame(sticker, canvas(a).getChildAt(1));
    }

    /**
     * Looks only inside the open panel's view, so a panel must be open or this throws.
     */
    private static <T extends View> T find(DrawActivity a, int id) {
        return panel(a).getView().findViewById(id);
    }

    private static ViewGroup canvas(DrawActivity a) {
        return a.findViewById(R.id.drawing_space);
    }

    /** Clicks a button of the open panel, else of the editor. */
    private static void click(DrawActivity a, int id) {
        Fragment p = panel(a);
        // The panel is searched first, so an id that exists in both the panel and the activity
        // resolves to the panel's view.
        View v = p != null && p.getView() != null ? p.getView().findViewById(id) : null;
        (v != null ? v : a.findViewById(id)).performClick();
        Flows.idle();
    }

    /**
     * Opens the text dialog and enters this value, then confirms. It asserts that the dialog
     * closed even for empty input, and returns the last canvas child, which is the newest layer
     * only when one was added.
     */
    private static TextSticker addText(DrawActivity a, String value) {
        click(a, R.id.addText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_text)).setText(value);
        dialog.findViewById(R.id.add_text_dialog).performClick();
        Flows.idle();
        assertFalse(dialog.isShowing());
        return (TextSticker) canvas(a).getChildAt(canvas(a).getChildCount() - 1);
    }

    /**
     * Opens the picker from this button, chooses a category by its index in the scroller and taps
     * the grid item at that index. It then returns the last canvas child as the added layer.
     */
    private static StickerView pickSticker(DrawActivity a, int button, int category, int item) {
        click(a, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.category_scroller)).getChildAt(category).performClick();
        Flows.idle();
        RecyclerView grid = dialog.findViewById(R.id.image_grid);
        // The item is reached through a down/up pair sent 5 px inside its top-left corner in grid
        // coordinates, not through performClick.
        tap(grid, grid.getChildAt(item).getLeft() + 5, grid.getChildAt(item).getTop() + 5);
        Flows.idle();
        assertFalse(dialog.isShowing());
        return (StickerView) canvas(a).getChildAt(canvas(a).getChildCount() - 1);
    }

    /**
     * Builds one event whose down time and event time are both now, with no meta state, at
     * view-local coordinates.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Returns the view so that a call can both tap and keep the bar, as the shadow test does.
     */
    private static <T extends View> T tap(T v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        return v;
    }

    /** Taps at this fraction of the view's width, half way down. */
    private static <T extends View> T tapAt(T v, float at) {
        return tap(v, v.getWidth() * at, v.getHeight() / 2f);
    }

    /**
     * Presses at (5, 5), makes one move to the offset and lifts there; with an offset of zero this
     * acts as a tap.
     */
    private static void drag(View v, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, 5, 5);
        touch(v, MotionEvent.ACTION_MOVE, 5 + dx, 5 + dy);
        touch(v, MotionEvent.ACTION_UP, 5 + dx, 5 + dy);
        Flows.idle();
    }

    /** Holds a move arrow for 300 ms while its task repeats the move, then lets go and lets the task end. */
    private static void hold(DrawActivity a, int arrow) throws InterruptedException {
        View button = find(a, arrow);
        for (int i = 0; i < 50; i++) {
            if (i == 0 || i == 30) touch(button, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 5, 5);
            Thread.sleep(10);
            Flows.idle();
        }
    }

    /**
     * A BitmapDrawable yields its own Bitmap, so assertSame can check identity. Any other drawable
     * is rendered fresh into a 64 by 64 ARGB bitmap, which can only be compared with sameAs.
     */
    private static Bitmap bitmapOf(Drawable d) {
        if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 64, 64);
        d.draw(new Canvas(b));
        return b;
    }
}
