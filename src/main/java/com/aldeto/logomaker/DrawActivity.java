/*
 * Runs a logo editor screen in which a drawing_space RelativeLayout holds three things: a
 * background bitmap whose corners can be rounded, a see-through foreground image, and a stack of
 * image and text stickers. The user selects, moves, styles and reorders these stickers. Tool
 * fragments and dialogs call back through the EditorListener methods, and most of those methods
 * act on selectedItem, the one sticker whose controls are shown, so onDragBegin must have chosen
 * it first. layerIds and layerViews are parallel lists with the newest layer at index 0;
 * LayersAdapter reads both, and the add and delete paths change both at the same index before
 * refreshing it. The corner flags, cornerRadius, cornerRadii and savedRadius are shared by
 * setCornerRadius and by the background and foreground setters, so each redraw keeps the last
 * chosen corners. Saving captures framewrapper's drawing cache and hands it to ShareDialog, or to
 * SaveImageTask and the crop activity.
 */
package com.aldeto.logomaker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.woxthebox.draglistview.DragListView;

import sticker.widget.view.StickerView;
import sticker.widget.view.TextSticker;

import app.touch.callback.DragCallback;
import app.touch.callback.DraggableView;

import com.aldeto.logomaker.background.BackgroundChooserFragment;
import com.aldeto.logomaker.background.CornerRadiusFragment;
import com.aldeto.logomaker.callback.EditorListener;
import com.aldeto.logomaker.editor.ColorFragment;
import com.aldeto.logomaker.editor.TransformFragment;
import com.aldeto.logomaker.helper.AdManager;
import com.aldeto.logomaker.imageselector.ImageSelectorFragment;
import com.aldeto.logomaker.text.FontFragment;
import com.aldeto.logomaker.text.TextShadowFragment;
import com.aldeto.logomaker.transformation.TransformationFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import galnovan.AppConstants;
import galnovan.BackgroundGridDialog;
import galnovan.BitmapLoader;
import galnovan.CanvasSize;
import galnovan.CanvasSizes;
import galnovan.ImageGridDialog;
import galnovan.LayersAdapter;
import galnovan.SaveFragment;
import galnovan.ShapeSelectDialog;
import galnovan.ShareDialog;
import galnovan.TemplateCategoryDialog;
import galnovan.TextInputDialog;

public class DrawActivity extends androidx.appcompat.app.AppCompatActivity implements EditorListener, View.OnClickListener, DragCallback, MenuItem.OnMenuItemClickListener,
        PopupMenu.OnMenuItemClickListener, ShareDialog.ShareListener {

    /**
     * Anchored on menu_btn in setupMenu; onClick shows it and onMenuItemClick handles its items.
     */
    private PopupMenu menuPopup;
    /**
     * Tool fragment now placed in fragment_container, or null after closeFragment removes it or
     * onDelete runs; updateEditorFromItem pushes a new selection's values into it.
     */
    private TransformationFragment currentFragment;
    private LayersAdapter layersAdapter;
    /**
     * Entries pair a generated view id with a label, at the same index as the matching view in
     * layerViews; index 0 is the newest layer.
     */
    private ArrayList<Pair<Long, String>> layerIds;
    /**
     * Sticker views in layer-list order; reorderLayers re-adds them from the end, so index 0 is
     * drawn last and sits on top.
     */
    private ArrayList<View> layerViews;

    /**
     * Either a preset from CanvasSizes or the custom numbers; showFragment allows the corner tool
     * only when its width equals its height.
     */
    private CanvasSize canvasSize;
    /**
     * Holds the exact pixel size passed to createCanvas; setBackgroundBitmap scales to its width
     * on both sides.
     */
    private CanvasSize drawingSize;

    AdManager adManager;

    /**
     * Previous selection, which onDragBegin compares with the new one to choose whether the open
     * tool must switch.
     */
    private DraggableView lastSelected;
    /**
     * Null when nothing is selected; several setters dereference it without a check, so they need
     * a selection.
     */
    private DraggableView selectedItem = null;
    /**
     * Unrounded background that every rounding pass starts from; createCanvas and clear-all make
     * it a 512x512 white bitmap.
     */
    private Bitmap baseBitmap = null;
    /**
     * Radius from the last rounding pass, reused when the background or foreground is redrawn.
     */
    private int cornerRadius = 0;
    /**
     * Unrounded foreground at baseBitmap's size, or null when no foreground is set.
     */
    private Bitmap foregroundBitmap = null;
    /**
     * Radius used with every corner rounded, or 0 after a per-corner pass; sent to the corner
     * tool.
     */
    private int savedRadius = 0;

    @Override
    public void setForegroundAlpha(float alpha) {
        if (foregroundBitmap != null) ((ImageView) findViewById(R.id.foreGround)).setAlpha(alpha);
    }

    @Override
    public void setShadowDensity(int progress) {
        if (selectedItem instanceof TextSticker) {
            selectedItem.setShadowRadius(progress);
        }
    }

    @Override
    public void closeFragment(TransformationFragment fragment) {
        if ((fragment instanceof TextShadowFragment)
                || (fragment instanceof ColorFragment)) {

            TransformationFragment tempFragment = new SaveFragment();
            currentFragment = tempFragment;
            tempFragment.setEditor(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, tempFragment);
            transaction.commit();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            currentFragment = null;
        }

        if (selectedItem != null) selectedItem.setControlsVisibility(false);
        selectedItem = null;
        lastSelected = null;
    }

    /**
     * Needs a selected item, as do setYRotation, setXRotation and setLayerAlpha.
     */
    @Override
    public void setZRotation(int angle) {
        selectedItem.setZRotate(angle);
    }

    @Override
    public void setPattern(Bitmap bitmap, int mod) {

        if (bitmap == null) selectedItem.clearFilter();
        else {
            if (selectedItem instanceof TextSticker) {
                ((TextSticker) selectedItem).setBitmapWithFilter(bitmap, mod);
                selectedItem.invalidate();
            } else {
                ((StickerView) selectedItem).setColorFilter(android.R.color.transparent);
                if (mod == 1) {
                    ((StickerView) selectedItem).setStickerBitmap(bitmap, mod, true);
                } else ((StickerView) selectedItem).setStickerBitmap(bitmap, mod, false);
            }
        }
    }

    /**
     * Radii for Path.addRoundRect: an x and a y value for each corner in the order top-left,
     * top-right, bottom-right, bottom-left. showFragment reads slots 0, 2, 4 and 6. Only
     * resetCanvasState replaces the array, so values stay between rounding passes.
     */
    private float[] cornerRadii = new float[8];
    /**
     * The corner choices from the last setCornerRadius call; the background, foreground and colour
     * redraws pass them back in.
     */
    boolean roundTopLeft, roundTopRight, roundBottomRight, roundBottomLeft, roundAll;

    /**
     * Returns a new ARGB_8888 bitmap of the same size with the chosen corners cut to transparent,
     * or null for a null bitmap. Side effect: remembers the radius in cornerRadius, and in
     * savedRadius when every corner is rounded (else savedRadius is 0), so later redraws reuse it.
     */
    public Bitmap roundBitmapCorners(Bitmap bitmap, boolean roundTopLeft, boolean roundTopRight,
                                     boolean roundBottomLeft, boolean roundBottomRight, boolean roundAll, int radius) {

        Bitmap resultBitmap = null;
        if (bitmap != null) {
            resultBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);

            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            paint.setAntiAlias(true);
            // Starts from a fully transparent canvas, so every pixel outside the painted path
            // stays clear.
            canvas.drawARGB(0, 0, 0, 0);
            // The white only serves as an opaque mask; its colour never shows, because the bitmap
            // drawn later with SRC_IN replaces it.
            paint.setColor(Color.WHITE);

            // Later redraws in setForegroundBitmap, setBackgroundBitmap and setBackgroundColor reuse it.
            this.cornerRadius = radius;

            if (roundAll) {
                // savedRadius is handed to CornerRadiusFragment as "CRA".
                this.savedRadius = radius;
                setRadiiArray(radius, true, true, true, true);
                Path path = new Path();
                path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), cornerRadii, Path.Direction.CW);
                canvas.drawPath(path, paint);
            } else {
                // A single corner ends the all-corners radius, as the all-edges bar shows 0 then.
                this.savedRadius = 0;
                // setRadiiArray takes its corners in Path order (TL, TR, BR, BL), so the bottom
                // pair is passed in the opposite order from this method's parameters. Corners not
                // chosen keep whatever the array already held.
                setRadiiArray(radius, roundTopLeft, roundTopRight, roundBottomRight, roundBottomLeft);
                Path path = new Path();
                path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), cornerRadii, Path.Direction.CW);
                canvas.drawPath(path, paint);
            }

            // SRC_IN keeps the source pixels only where the mask has alpha. For example, a 512x512
            // bitmap rounded with radius 40 on every corner loses the area outside each 40 px
            // quarter circle to transparency.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }
        return resultBitmap;
    }

    /**
     * Writes the radius into both the x and y slot of each chosen corner and leaves the others
     * untouched; radius 30 with only top-right chosen sets slots 2 and 3 to 30.
     */
    private void setRadiiArray(int radius, boolean roundTopLeft, boolean roundTopRight,
                               boolean roundBottomRight, boolean roundBottomLeft) {
        if (roundTopLeft) {
            cornerRadii[0] = radius;
            cornerRadii[1] = radius;
        }
        if (roundTopRight) {
            cornerRadii[2] = radius;
            cornerRadii[3] = radius;
        }
        if (roundBottomRight) {
            cornerRadii[4] = radius;
            cornerRadii[5] = radius;
        }
        if (roundBottomLeft) {
            cornerRadii[6] = radius;
            cornerRadii[7] = radius;
        }

    }

    /**
     * Moves the selected item 1 px right; moveLeft, moveUp and moveDown move it the same way.
     */
    @Override
    public void moveRight() {

        // setX shifts the view's translation, so the step stacks on any earlier moves; without a
        // selection only a toast is shown.
        if (selectedItem != null) {
            selectedItem.setX(selectedItem.getX() + 1);

        } else Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
    }

    /**
     * Drag progress is ignored; onDragBegin does the selection work.
     */
    @Override
    public void onDragEvent(DraggableView view, int event) {

    }

    /**
     * Sets up a new canvas of width x height px; type is the size name. "Custom
     * Editor Canvas" keeps the given numbers; any other type is looked up in CanvasSizes.sizes.
     * drawingSize always holds the numbers passed in.
     */
    @Override
    public void createCanvas(int width, int height, String type) {

        // Clears the previous canvas's foreground and rounding first, so the new canvas does not
        // inherit them.
        resetCanvasState();

        View frame = findViewById(R.id.drawing_space);
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        params.width = width;
        params.height = height;

        canvasSize = type.equals("Custom Editor Canvas") ? new CanvasSize(width, height) : CanvasSizes.sizes.get(type);
        drawingSize = new CanvasSize(width, height);

        CanvasSizes.reportEvent(type);

        findViewById(R.id.drawing_space).setLayoutParams(params);

        // The grid image is stretched to the canvas size; the snap menu item shows or hides it.
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.grdi_back);

        bitmap1 = BitmapLoader.resize(bitmap1, width, height);
        ((ImageView) findViewById(R.id.grid_back)).setImageBitmap(bitmap1);

        View grid = findViewById(R.id.grid_back);
        params = grid.getLayoutParams();

        params.width = width;
        params.height = height;

        grid.setLayoutParams(params);

        // The foreground view is given the canvas size so that it overlays the drawing area
        // exactly.
        View front = findViewById(R.id.foreGround);
        params = front.getLayoutParams();

        params.width = width;
        params.height = height;

        front.setLayoutParams(params);

        // A 512x512 white bitmap, stretched by BitmapDrawable to fill the frame. baseBitmap is a
        // copy of it, so until setBackgroundBitmap runs, foregrounds are resized to 512x512 and
        // the corner tool's maximum radius is 256.
        bitmap1 = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap1);
        canvas.drawColor(Color.WHITE);

        findViewById(R.id.drawing_space).setBackground(new BitmapDrawable(getResources(), bitmap1));

        baseBitmap = Bitmap.createBitmap(bitmap1);
        // The template flow (IS_T_S) skips the background chooser; onCreate opens the template
        // dialog in that flow instead.
        if (!getIntent().getBooleanExtra("IS_T_S", false))
            showFragment(new BackgroundChooserFragment());
    }

    /**
     * The style is Typeface.BOLD or Typeface.ITALIC.
     * Picking the style already on, or any style while bold-italic, goes back to NORMAL. Adding
     * the other style gives BOLD_ITALIC. Any exception leaves the text as it was.
     */
    @Override
    public void setTextStyle(int style) {

        if (selectedItem instanceof TextSticker) {
            try {
                TextView mainText = ((TextSticker) selectedItem).getMainView();
                Typeface typeface = mainText.getTypeface();
                if (((style == Typeface.BOLD) && typeface.getStyle() == Typeface.BOLD)
                        || ((style == Typeface.ITALIC) && typeface.getStyle() == Typeface.ITALIC)
                        || (typeface.getStyle() == Typeface.BOLD_ITALIC)) {
                    // The NORMAL reset keeps this sticker's own font.
                    mainText.setTypeface(Typeface.create(typeface, Typeface.NORMAL), Typeface.NORMAL);
                } else if (((style == Typeface.BOLD) && (typeface.getStyle() == Typeface.ITALIC))
                        || ((style == Typeface.ITALIC) && typeface.getStyle() == Typeface.BOLD)) {
                    mainText.setTypeface(typeface, Typeface.BOLD_ITALIC);
                } else if ((typeface.getStyle() == Typeface.BOLD_ITALIC) && (style == Typeface.BOLD)) {
                    mainText.setTypeface(typeface, Typeface.ITALIC);
                } else if ((typeface.getStyle() == Typeface.BOLD_ITALIC) && (style == Typeface.ITALIC)) {
                    mainText.setTypeface(typeface, Typeface.BOLD);
                } else {
                    // Reached from NORMAL, where the requested style is applied as is; for example
                    // NORMAL plus BOLD gives BOLD.
                    mainText.setTypeface(typeface, typeface.getStyle() == style ? typeface.getStyle() : style);
                }

            } catch (Exception e) {

            }

        }
    }

    /**
     * Hides the sticker's controls and forgets both the current and the previous selection; does
     * nothing when nothing is selected.
     */
    private void clearSelection() {
        if (selectedItem != null) {
            selectedItem.setControlsVisibility(false);

            selectedItem = null;
            lastSelected = null;
        }
    }

    @Override
    public void centerVertically() {
        // Translation is zeroed first, because earlier moves would otherwise offset the position
        // that the CENTER_VERTICAL rule computes; requestLayout applies the new rule.
        if (selectedItem != null) {
            selectedItem.setTranslationY(0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectedItem.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            selectedItem.requestLayout();
        } else
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
    }

    /**
     * Captures framewrapper through its drawing cache. JPEG has no alpha, so the capture is
     * painted onto a white bitmap of the same size and config, which turns transparent rounded
     * corners into white.
     */
    public void saveFrameAsJpeg() {
        View frame = findViewById(R.id.framewrapper);
        frame.setDrawingCacheEnabled(true);
        frame.buildDrawingCache();
        Bitmap finalInstace = frame.getDrawingCache();

        Bitmap originalWithWhiteBackground = Bitmap.createBitmap(finalInstace.getWidth(), finalInstace.getHeight(), finalInstace.getConfig());
        originalWithWhiteBackground.eraseColor(Color.WHITE);

        Canvas c = new Canvas(originalWithWhiteBackground);
        c.drawBitmap(finalInstace, 0, 0, null);

        // The composed bitmap goes to ShareDialog with the ".jpeg" extension, and this activity is
        // registered for its callbacks.
        ShareDialog shareDialog = new ShareDialog(this, originalWithWhiteBackground, ShareDialog.ShareTarget.YES_SHARE, ".jpeg");
        shareDialog.setShareListener(this);
    }


    @Override
    public void setForegroundBitmap(Bitmap bitmap) {
        // A null bitmap removes the foreground and forgets the stored copy, so setCornerRadius
        // skips it afterwards.
        if (bitmap == null) {
            View view = findViewById(R.id.foreGround);
            view.setBackground(null);
            foregroundBitmap = null;
        } else {
            // Resized to baseBitmap's size so that the same corner radius cuts both layers at the
            // same spots.
            bitmap = BitmapLoader.resize(bitmap, baseBitmap.getWidth(), baseBitmap.getHeight());
            // The unrounded copy is kept so setCornerRadius can round from the original
            // image instead of from an already rounded one.
            foregroundBitmap = Bitmap.createBitmap(bitmap);
            bitmap = roundBitmapCorners(bitmap, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight, roundAll, cornerRadius);
            ((ImageView) findViewById(R.id.foreGround)).setBackground(new BitmapDrawable(getResources(), bitmap));

            // The foreground is shown at 0.3 alpha.
            setForegroundAlpha(0.3f);
        }
    }

    @Override
    public void cropAndSave(File file) {
        CropImage.ActivityBuilder cropImage = CropImage.activity(Uri.fromFile(file));
        cropImage.setGuidelines(CropImageView.Guidelines.ON);
        cropImage.start(this);
    }


    public void saveFrameAsPng() {
        // PNG keeps the transparent rounded corners, so the cached capture is passed on without a
        // white fill.
        View frame = findViewById(R.id.framewrapper);
        frame.setDrawingCacheEnabled(true);
        frame.buildDrawingCache();
        Bitmap finalInstace = frame.getDrawingCache();

        ShareDialog shareDialog = new ShareDialog(this, finalInstace, ShareDialog.ShareTarget.YES_SHARE, ".png");
        shareDialog.setShareListener(this);
    }

    @Override
    public void setLayerSize(int size) {
        if (selectedItem instanceof TextSticker) {
            TextSticker sticker = (TextSticker) selectedItem;
            sticker.getMainView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else if (selectedItem instanceof StickerView) {

            ViewGroup.LayoutParams params = selectedItem.getLayoutParams();
            params.width = size;
            params.height = size;

            selectedItem.setLayoutParams(params);

        }
    }

    @Override
    public void showFragment(TransformationFragment fragment) {

        if (fragment instanceof TextShadowFragment && (selectedItem instanceof TextSticker)) {
            Bundle bundle = new Bundle();
            bundle.putInt(AppConstants.SHADOW_X_KEY, selectedItem.getShadowDx());
            bundle.putInt(AppConstants.SHADOW_Y_KEY, selectedItem.getShadowDy());
            bundle.putInt(AppConstants.SHADOW_DENSITY_KEY, selectedItem.getShadowRadius());
            bundle.putInt(AppConstants.SHADOW_COLOR_KEY, selectedItem.getShadowColor());

            fragment.setArguments(bundle);
        } else if (fragment instanceof TransformFragment) {
            Bundle bundle = new Bundle();
            // This branch reads selectedItem without a null check, so TransformFragment needs a
            // selection.
            bundle.putInt("X ROTATION", selectedItem.getXRotate());
            bundle.putInt("Y ROTATION", selectedItem.getYRotate());
            bundle.putInt("Z ROTATION", selectedItem.getZRotate());
            // Alpha goes from 0..1 to 0..100, so 0.45 is sent as 45.
            bundle.putInt("ALPHA_VALUE", (int) (selectedItem.getAlpha() * 100));

            if (selectedItem instanceof TextSticker) {
                bundle.putBoolean("I_T_S", true);
                bundle.putInt("SIZE VALUE", (int) ((TextSticker) selectedItem).getMainView().getTextSize());
            } else {
                // While the image has not been laid out (width 0), half the screen width is sent
                // instead; on a 1080 px wide screen that is 540.
                bundle.putInt("SIZE VALUE", selectedItem.getMainView().getWidth() == 0 ? getResources().getDisplayMetrics().widthPixels / 2 : selectedItem.getWidth());
                bundle.putBoolean("I_T_S", false);
            }
            fragment.setArguments(bundle);
        } else if (fragment instanceof ColorFragment && selectedItem instanceof StickerView) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_IMG_STICKER", true);
            fragment.setArguments(bundle);
        } else if (fragment instanceof CornerRadiusFragment) {
            // Corner rounding is offered only for square canvases; otherwise a toast is shown and
            // the method returns before any fragment change, so the current tool stays.
            if (canvasSize.getWidth() == canvasSize.getHeight()) {
                Bundle bundle = new Bundle();
                // Half the background width is the largest useful radius; at 256 on a 512 bitmap,
                // rounding all corners turns the square into a circle.
                bundle.putInt("MAX_BG_RADIUS", baseBitmap.getWidth() / 2);
                bundle.putInt("CRTL", (int) cornerRadii[0]);
                bundle.putInt("CRTR", (int) cornerRadii[2]);
                bundle.putInt("CRBR", (int) cornerRadii[4]);
                bundle.putInt("CRBL", (int) cornerRadii[6]);
                bundle.putInt("CRA", savedRadius);

                fragment.setArguments(bundle);
            } else {
                Toast.makeText(getApplicationContext(), "This Feature is Only for rectangular Shapes", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // The editor is attached before the commit so that the tool's callbacks reach this
        // activity.
        fragment.setEditor(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();

        currentFragment = fragment;
    }

    public void showNewCanvasDialog() {
        // The dialog gets this activity as its editor, so it can call back into the EditorListener
        // methods.
        ShapeSelectDialog selectDialog = new ShapeSelectDialog(this);
        selectDialog.setEditor(this);
        selectDialog.show();
    }

    @Override
    public void setBackgroundBitmap(Bitmap bitmap) {

        // Both target sides use drawingSize's width, so the background comes out square; an
        // 800x600 canvas gives an 800x800 bitmap.
        Bitmap face = BitmapLoader.resize(bitmap, drawingSize.getWidth(), drawingSize.getWidth());
        // baseBitmap becomes the unrounded scaled image, and later rounding and colour fills start
        // from it.
        baseBitmap = face;

        Bitmap background = Bitmap.createBitmap(face);

        background = roundBitmapCorners(background, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight, roundAll, cornerRadius);
        findViewById(R.id.drawing_space).setBackground(new BitmapDrawable(getResources(), background));
    }

    /**
     * Same as centerVertically, but for the horizontal axis.
     */
    @Override
    public void centerHorizontally() {
        if (selectedItem != null) {
            selectedItem.setTranslationX(0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectedItem.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            selectedItem.requestLayout();
        } else
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addText() {
        // Opens an empty text dialog that is given this activity as its editor.
        TextInputDialog inputDialog = new TextInputDialog(this);
        inputDialog.setEditor(this);

        inputDialog.show();
    }

    @Override
    public void setYRotation(int angle) {
        selectedItem.setYRotate(angle);
    }

    @Override
    public void saveCanvas(boolean asPng, boolean cropFirst) {
        // PNG takes precedence over crop; a JPEG is saved only when both flags are false.
        if (asPng) saveFrameAsPng();
        else if (cropFirst) saveFrameForCrop();
        else saveFrameAsJpeg();
    }

    /**
     * Crop-and-save: SaveImageTask's crop mode writes the capture to tmp.png and hands it to
     * cropAndSave, which starts the crop; onActivityResult saves the cropped image.
     */
    private void saveFrameForCrop() {
        View frame = findViewById(R.id.framewrapper);
        frame.setDrawingCacheEnabled(true);
        frame.buildDrawingCache();
        SaveImageTask task = new SaveImageTask(frame.getDrawingCache(), this);
        task.setCropSource(frame);
        task.setCallback(this);
        task.execute();
    }

    @Override
    public void setLayerAlpha(float alpha) {
        selectedItem.setAlpha(alpha);
    }

    @Override
    public void editText() {

        String text = ((TextSticker) selectedItem).getText();
        TextInputDialog inputDialog1 = new TextInputDialog(this, text);
        inputDialog1.setEditor(this);
        inputDialog1.show();
    }

    @Override
    public void setLayerColor(int color) {
        if (selectedItem instanceof TextSticker) {
            TextSticker sticker = (TextSticker) selectedItem;
            sticker.setTextColor(color);
        } else if (selectedItem instanceof StickerView) {
            ((StickerView) selectedItem).setColorFilter(color);
        }
    }

    @Override
    public void onDragBegin(DraggableView draggableView) {

        if (draggableView == selectedItem) return;

        if (selectedItem != null) {
            lastSelected = selectedItem;
            selectedItem.setControlsVisibility(false);

            // Assigned before openToolFor because showFragment reads selectedItem to fill the new
            // tool's arguments, for example TransformFragment's rotation values.
            selectedItem = draggableView;
            // Switching from an image to text opens FontFragment (1), and switching from text to
            // an image opens TransformFragment (2). For the same kind of sticker the open tool
            // stays, and updateEditorFromItem refreshes its values.
            if ((lastSelected instanceof StickerView) && (draggableView instanceof TextSticker))
                openToolFor(1);
            else if ((lastSelected instanceof TextSticker) && (draggableView instanceof StickerView))
                openToolFor(2);

            selectedItem = draggableView;

            draggableView.setControlsVisibility(true);
            updateEditorFromItem();
        } else {
            // With no previous selection, the tool matching the sticker's kind is opened right
            // away.
            selectedItem = draggableView;
            draggableView.setControlsVisibility(true);
            if (draggableView instanceof StickerView) openToolFor(2);
            else if (draggableView instanceof TextSticker)
                openToolFor(1);
        }
    }

    /**
     * Only TransformFragment and TextShadowFragment are refreshed; any other open tool keeps its
     * values. The size sent is the layout width for images and the text size for text, and alpha
     * goes in as 0..100.
     */
    private void updateEditorFromItem() {
        Log.e("IMAGE ALPHA", selectedItem.getAlpha() + "");
        if (currentFragment instanceof TransformFragment) {
            float alpha = selectedItem.getAlpha() * 100;
            Log.e("IMAGE ALPHA", alpha + "");
            if (selectedItem instanceof StickerView) {
                StickerView sv = (StickerView) selectedItem;
                currentFragment.restore3dParameters(sv.getXRotate(), sv.getYRotate(), sv.getZRotate(), sv.getLayoutParams().width, (int) alpha);
            } else if (selectedItem instanceof TextSticker) {
                TextSticker ts = (TextSticker) selectedItem;
                currentFragment.restore3dParameters(ts.getXRotate(), ts.getYRotate(), ts.getZRotate(), ((TextSticker) selectedItem).getMainView().getTextSize(), (int) alpha);
            }
        } else if (currentFragment instanceof TextShadowFragment) {
            if (selectedItem instanceof TextSticker) {
                TextSticker ts = (TextSticker) selectedItem;
                currentFragment.restoreShadowParameters(ts.getShadowDx(), ts.getShadowDy(), ts.getShadowRadius(), ts.getShadowColor());
            }
        }
    }


    @Override
    public void setCornerRadius(float radius, boolean topLeftCorner, boolean topRightCorner, boolean bottomLeftCorner, boolean bottomRightCorner, boolean allCornerCheck) {

        this.roundTopLeft = topLeftCorner;
        this.roundTopRight = topRightCorner;
        this.roundBottomLeft = bottomLeftCorner;
        this.roundBottomRight = bottomRightCorner;
        this.roundAll = allCornerCheck;

        Bitmap finalBackground = roundBitmapCorners(baseBitmap, topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner, allCornerCheck, (int) radius);
        findViewById(R.id.drawing_space).setBackground(new BitmapDrawable(getResources(), finalBackground));

        if (foregroundBitmap != null) {
            finalBackground = roundBitmapCorners(foregroundBitmap, topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner, allCornerCheck, (int) radius);
            findViewById(R.id.foreGround).setBackground(new BitmapDrawable(getResources(), finalBackground));
        }
    }


    @Override
    public void onImageSelected(Uri imageUri, Enum key) {

    }

    @Override
    public void moveLeft() {
        if (selectedItem != null) {
            selectedItem.setX(selectedItem.getX() - 1);

        } else
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setStickerImage(Bitmap bitmap) {

        int size = getResources().getDisplayMetrics().heightPixels / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        StickerView stickerView = new StickerView(this);
        stickerView.setStickerOperationListener(this);
        stickerView.setImageBitmap(bitmap);

        RelativeLayout layout = findViewById(R.id.drawing_space);
        layout.addView(stickerView, params);

        stickerView.requestLayout();

        int id = View.generateViewId();
        String string = (((ViewGroup) findViewById(R.id.drawing_space)).getChildCount() - 1) + "";

        layerIds.add(0, new Pair<>((long) id, string));

        layersAdapter.refresh();
        layerViews.add(0, stickerView);

        onDragBegin(stickerView);
    }

    @Override
    public void unlockLayer(int position) {
        DraggableView view = ((DraggableView) layerViews.get(position));
        view.activate();

        if (view instanceof StickerView) {
            ((StickerView) view).setStickerOperationListener(this);
        } else if (view instanceof TextSticker) {
            ((TextSticker) view).setStickerOperationListener(this);
        }
        onDragBegin(view);
    }

    @Override
    public void setText(String stringValue) {
        if (selectedItem instanceof TextSticker) {
            TextSticker sticker = (TextSticker) selectedItem;
            sticker.getMainView().setText(stringValue);
            layersAdapter.refresh();
        }
    }


    @Override
    public void moveUp() {
        // Moving up means a smaller y, one pixel per call.
        if (selectedItem != null) {
            selectedItem.setY(selectedItem.getY() - 1);

        } else
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addTemplate(Bitmap background, String title, String slogan, Typeface typeface, int txtColor, int sloganColor) {

        RelativeLayout frameLayout = findViewById(R.id.drawing_space);

        RelativeLayout.LayoutParams stickerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        StickerView stickerView = new StickerView(this);
        stickerView.setImageBitmap(background);
        stickerView.setStickerOperationListener(this);
        stickerView.setControlsVisibility(false);
        // An id is needed here because the title's BELOW rule refers to this view.
        stickerView.setId(View.generateViewId());
        stickerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        stickerLayoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
        stickerLayoutParams.height = getResources().getDisplayMetrics().widthPixels / 2;

        frameLayout.addView(stickerView, stickerLayoutParams);

        Long id = (long) View.generateViewId();
        layerIds.add(0, new Pair<>(id, "item"));
        layerViews.add(0, stickerView);

        onDragBegin(stickerView);

        layersAdapter.refresh();


        // An empty title falls back to placeholder text so that the sticker is never blank.
        if (title.length() == 0) title = "Temp Text";

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextSticker text = new TextSticker(this);
        text.setControlsVisibility(false);
        // Sizes scale with screen width: on a 1080 px screen the title is 90 and the slogan 63.
        text.setTextSize(getResources().getDisplayMetrics().widthPixels / 12);
        text.setId(View.generateViewId());
        text.setTypeface(typeface);
        text.setTextColor(txtColor);
        text.setText(title);
        text.setStickerOperationListener(this);

        layoutParams.addRule(RelativeLayout.BELOW, stickerView.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        frameLayout.addView(text, layoutParams);

        // setY runs before layout, while the view's top is still 0, so it acts as an upward shift
        // from the BELOW position; on a 1920 px tall screen that is 96 px for the title and 192 px
        // for the slogan.
        text.setY(-(getResources().getDisplayMetrics().heightPixels / 20));
        id = (long) View.generateViewId();
        layerIds.add(0, new Pair<>(id, "item"));
        layerViews.add(0, text);

        layersAdapter.refresh();

        if (slogan.length() == 0) slogan = "SLOGAN";

        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextSticker sticker1 = new TextSticker(this);
        sticker1.setControlsVisibility(false);
        sticker1.setText(slogan);
        sticker1.setTextSize(getResources().getDisplayMetrics().widthPixels / 17);
        sticker1.setStickerOperationListener(this);
        sticker1.setTypeface(typeface);
        sticker1.setTextColor(sloganColor);

        layoutParams.addRule(RelativeLayout.BELOW, text.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        frameLayout.addView(sticker1, layoutParams);

        id = (long) View.generateViewId();
        layerIds.add(0, new Pair<>(id, "item"));
        layerViews.add(0, sticker1);

        sticker1.setY(-(getResources().getDisplayMetrics().heightPixels / 10));

        layersAdapter.refresh();
    }


    @Override
    public void onDelete(DraggableView draggableView) {

        lastSelected = null;
        selectedItem = null;

        if (currentFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(currentFragment);
            transaction.commit();
            currentFragment = null;
        }

        int pos = 0;
        for (int i = 0; i < layerViews.size(); i++) {
            if (draggableView == layerViews.get(i)) {
                pos = i;
                break;
            }
        }
        layerIds.remove(pos);
        layerViews.remove(pos);
        layersAdapter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the crop result is handled here; any other request code goes to the superclass.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (RESULT_OK == resultCode) {
                Uri resultUri = result.getUri();
                Bitmap finalBitmap = null;
                try {
                    // The cropped image is loaded from its URI and saved by a SaveImageTask
                    // without a crop source; a read failure is only logged, and nothing is saved.
                    finalBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    SaveImageTask task = new SaveImageTask(finalBitmap, this);
                    task.setCallback(this);
                    task.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back never finishes directly; only the Exit handler does, after
     * adManager.showInterstitial().
     */
    @Override
    public void onBackPressed() {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Exit")
                .setMessage("Exit Editor?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    // The interstitial is shown before finish is called.
                    public void onClick(DialogInterface dialog, int id) {
                        adManager.showInterstitial();
                        DrawActivity.this.finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.show();
    }

    @Override
    public void onClick(View view) {
        TransformationFragment fragment = null;
        Dialog dialog = null;
        switch (view.getId()) {
            case R.id.menu_btn:
                menuPopup.show();
                break;
            case R.id.addText:
                dialog = new TextInputDialog(this);
                ((TextInputDialog) dialog).setEditor(this);
                break;
            case R.id.addBackground:
                dialog = new ImageGridDialog(this);
                ((ImageGridDialog) dialog).setEditor(this);
                break;
            case R.id.addSticker:
                dialog = new BackgroundGridDialog(this);
                ((BackgroundGridDialog) dialog).setEditor(this);
                break;
            case R.id.addImage:
                fragment = new ImageSelectorFragment();
                break;
            case R.id.layers_button:
                View view1 = findViewById(R.id.layers_list);
                view1.setVisibility(view1.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            // Tapping empty canvas drops the selection before the background chooser is shown, so
            // the chooser opens with no item selected.
            case R.id.drawing_space:
                fragment = new BackgroundChooserFragment();
                clearSelection();
                break;
            case R.id.forGround:
                fragment = new BackgroundChooserFragment();
                break;
            case R.id.save:
                fragment = new SaveFragment();
                break;
        }
        if (fragment != null) showFragment(fragment);
        if (dialog != null) dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.draw_layout);

        sizeDrawingFrame();

        bindClickListeners();

        initLayerLists();

        setupLayerList();

        openInitialScreen();

        setupMenu();

        adManager = new AdManager(this);
        adManager.loadInterstitial();
        adManager.showBanner(AppConstants.BANNER_AD_ID);
    }

    private void initLayerLists() {
        layerIds = new ArrayList<>();
        layerViews = new ArrayList<>();
    }

    private void setupLayerList() {
        // The adapter works on the same list objects this activity changes, so a refresh is all it
        // needs after each change.
        layersAdapter = new LayersAdapter(layerIds, layerViews);
        layersAdapter.setEditor(this);

        DragListView layersList = findViewById(R.id.layers_list);
        layersList.setLayoutManager(new LinearLayoutManager(this));
        layersList.setAdapter(layersAdapter, false);
        layersList.setCanDragHorizontally(false);

        layersList.setDragListListener(new DragListView.DragListListener() {

            @Override
            public void onItemDragging(int pos, float dx, float dy) {

                // Each step swaps only the two neighbouring positions. Dragging a row from 0 to 2
                // first swaps 0 and 1, then 1 and 2, and drawing_space is rebuilt each time.
                if (pos != selectedLayerIndex) {
                    ViewGroup frameLayout = findViewById(R.id.drawing_space);
                    reorderLayers(frameLayout, selectedLayerIndex, pos);
                    selectedLayerIndex = pos;
                }
            }

            @Override
            public void onItemDragStarted(int pos) {

                // A layer that is not active is selected through onDragBegin when its row starts
                // to move.
                if (!((DraggableView) layerViews.get(pos)).isActive()) {
                    onDragBegin((DraggableView) layerViews.get(pos));
                }

                selectedLayerIndex = pos;
            }

            @Override
            public void onItemDragEnded(int itemPosition, int startPosition) {
            }
        });
    }

    /**
     * Position of the row being dragged, updated after each swap so that the next step swaps from
     * the right place.
     */
    private int selectedLayerIndex = 0;

    private void bindClickListeners() {
        findViewById(R.id.addText).setOnClickListener(this);
        findViewById(R.id.addBackground).setOnClickListener(this);
        findViewById(R.id.addImage).setOnClickListener(this);
        findViewById(R.id.addSticker).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.drawing_space).setOnClickListener(this);
        findViewById(R.id.forGround).setOnClickListener(this);
        findViewById(R.id.layers_button).setOnClickListener(this);
        findViewById(R.id.menu_btn).setOnClickListener(this);
    }

    private void setupMenu() {
        menuPopup = new PopupMenu(this, findViewById(R.id.menu_btn));
        MenuInflater inflater = menuPopup.getMenuInflater();
        inflater.inflate(R.menu.draw_activity_menu, menuPopup.getMenu());
        menuPopup.setOnMenuItemClickListener(this);
    }

    /**
     * The frame takes six tenths of the screen height at full width; a 1920 px tall display gives
     * 960 + 192 = 1152 px.
     */
    private void sizeDrawingFrame() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                findViewById(R.id.framewrapper).getLayoutParams();

        params.height = ((size.y / 2) + (size.y / 10));
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        findViewById(R.id.framewrapper).setLayoutParams(params);
        findViewById(R.id.framewrapper).invalidate();
    }

    private void openInitialScreen() {
        // The IS_T_S extra chooses the template dialog; otherwise the user picks a canvas shape.
        if (getIntent().getBooleanExtra("IS_T_S", false)) {
            TemplateCategoryDialog templateCategoryDialog = new TemplateCategoryDialog(this);
            templateCategoryDialog.setEditor(this);
            templateCategoryDialog.show();
        } else
            showNewCanvasDialog();
    }

    /**
     * Type 1 opens FontFragment for text; type 2 opens TransformFragment marked as an image
     * sticker; any other number opens nothing.
     */
    private void openToolFor(int type) {
        TransformationFragment fragment = null;

        switch (type) {
            case 1:
                fragment = new FontFragment();
                break;
            case 2:
                fragment = new TransformFragment();
                Bundle arguments = new Bundle();
                arguments.putBoolean("IS_IMG_STICKER", true);
                fragment.setArguments(arguments);
                break;
        }

        if (fragment != null) {
            showFragment(fragment);
        }
    }

    /**
     * Clears the foreground view and forgets both bitmaps, the radii array, both radii and the
     * four corner flags.
     */
    private void resetCanvasState() {
        findViewById(R.id.foreGround).setBackground(null);
        baseBitmap = null;
        foregroundBitmap = null;
        cornerRadii = new float[8];
        cornerRadius = 0;
        savedRadius = 0;
        roundTopLeft = false;
        roundTopRight = false;
        roundBottomLeft = false;
        roundBottomRight = false;
    }

    /**
     * Rebuilds drawing_space: the foreground goes back first, so it is drawn beneath every
     * sticker. After the swap, views are added from the last to the first, so [A, B, C] is added
     * as C, B, A and A ends on top.
     */
    private void reorderLayers(ViewGroup frameLayout, int start, int end) {
        View foreground = findViewById(R.id.foreGround);
        frameLayout.removeAllViews();
        frameLayout.addView(foreground);

        Collections.swap(layerViews, start, end);
        for (int i = layerViews.size() - 1; i >= 0; i--) {
            frameLayout.addView(layerViews.get(i));
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.active_deactive_snap:
                // Snap toggles the grid's visibility, and the item title is changed to offer the
                // opposite action.
                View grid = findViewById(R.id.grid_back);
                if (grid.getVisibility() == View.VISIBLE) {
                    grid.setVisibility(View.GONE);
                    item.setTitle("Activate Snap");
                } else if (grid.getVisibility() == View.GONE) {
                    grid.setVisibility(View.VISIBLE);
                    item.setTitle("Deactivate Snap");
                }
                break;
            case R.id.clearall_menu_btn:
                findViewById(R.id.foreGround).setBackground(null);
                // The foreground view is held onto so that it can be put back after removeAllViews
                // empties the canvas.
                View all = findViewById(R.id.foreGround);

                findViewById(R.id.drawing_space).setBackgroundColor(Color.WHITE);

                ((ViewGroup) findViewById(R.id.drawing_space)).removeAllViews();
                ((ViewGroup) findViewById(R.id.drawing_space)).addView(all);

                resetCanvasState();

                // Recreates the same 512x512 white base as createCanvas; the lists are then
                // emptied so the layer list matches the empty canvas.
                Bitmap bitmap1 = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap1);
                canvas.drawColor(Color.WHITE);

                findViewById(R.id.drawing_space).setBackground(new BitmapDrawable(getResources(), bitmap1));

                baseBitmap = Bitmap.createBitmap(bitmap1);

                layerViews.clear();
                layerIds.clear();
                layersAdapter.refresh();

                showFragment(new BackgroundChooserFragment());
                break;
            case R.id.create_new_canvas:
                showNewCanvasDialog();
                break;
            case R.id.how_to:

                Toast.makeText(getApplicationContext(), "Comming Soon", Toast.LENGTH_LONG).show();
                break;
            case R.id.p_policy:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getResources().getString(R.string.privacy_policy_url)));
                startActivity(intent);
                break;
        }

        return false;
    }

    @Override
    public void setXRotation(int angle) {
        selectedItem.setXRotate(angle);
    }

    @Override
    public void addTextLayer(String text) {

        TextSticker sticker1 = new TextSticker(this);
        sticker1.setStickerOperationListener(this);
        sticker1.setText(text);
        sticker1.setTextColor(Color.BLACK);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout layout = findViewById(R.id.drawing_space);
        layout.addView(sticker1, layoutParams);

        sticker1.setTranslationY(0);
        sticker1.setTranslationX(0);
        sticker1.requestLayout();

        int id = View.generateViewId();
        layerIds.add(0, new Pair<>((long) id, "Item 1"));

        layersAdapter.refresh();
        layerViews.add(0, sticker1);


        onDragBegin(sticker1);
    }

    @Override
    public void closeEditor() {
        finish();
    }

    /**
     * Reverse of unlockLayer: deactivates the layer at pos and detaches its listener, so it no longer
     * reports drags, then drops the selection.
     */
    @Override
    public void lockLayer(int pos) {
        DraggableView view = ((DraggableView) layerViews.get(pos));
        view.deactivate();

        if (view instanceof StickerView) {
            ((StickerView) view).setStickerOperationListener(null);
        } else if (view instanceof TextSticker) {
            ((TextSticker) view).setStickerOperationListener(null);
        }
        showFragment(new BackgroundChooserFragment());
        clearSelection();
    }

    @Override
    public void setShadowOffset(int x, int y) {
        if (selectedItem instanceof TextSticker) {
            if (y != -101) {
                selectedItem.setShadowDy(y);
            }
            if (x != -101) {
                selectedItem.setShadowDx(x);
            }
        }
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (selectedItem instanceof TextSticker) {

            TextSticker textSticker = (TextSticker) selectedItem;
            textSticker.getMainView().setTypeface(typeface);
        }
    }

    /**
     * Fills the whole baseBitmap with the colour, then redraws the rounded
     * background from it; the foreground is left alone.
     */
    @Override
    public void setBackgroundColor(int color) {

        // Paints into baseBitmap itself, so any background image it held is covered by the colour.
        Canvas canvas = new Canvas(baseBitmap);
        canvas.drawColor(color);

        Bitmap background = Bitmap.createBitmap(baseBitmap);
        background = roundBitmapCorners(background, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight, roundAll, cornerRadius);
        findViewById(R.id.drawing_space).setBackground(new BitmapDrawable(getResources(), background));
    }

    @Override
    public void moveDown() {
        // Moving down means a larger y, one pixel per call.
        if (selectedItem != null) {
            selectedItem.setY(selectedItem.getY() + 1);

        } else
            Toast.makeText(getApplicationContext(), "Nothing is Selected", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setShadowColor(int color) {
        if (selectedItem instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) selectedItem;
            textSticker.setShadowColor(color);
        }
    }
}
