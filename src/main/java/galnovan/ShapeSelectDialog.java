/*
 * Full-screen dialog listing canvas presets. bindShapeClicks finds each preset view in the
 * scroller by a tag from CanvasSizes.names and routes taps to onClick. onClick maps the tag to a
 * pixel width and height, taken from dimension resources or from the screen width minus 50. It
 * passes them with the tag to the editor's createCanvas and dismisses. The custom preset opens a
 * nested dialog that reads typed sizes and uses the same outer editor field, so setEditor must run
 * before any tap or key. Back closes this dialog and the editor together.
 */
package galnovan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.aldeto.logomaker.R;
import com.aldeto.logomaker.callback.EditorListener;

public class ShapeSelectDialog extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Set only through setEditor. onClick checks it for null, but onKey and CustomCanvasDialog
     * call it directly.
     */
    EditorListener editor;

    public ShapeSelectDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        setContentView(R.layout.shape_layout);
        // Must follow setContentView, because the lookups search the inflated layout.
        bindShapeClicks();
        setOnKeyListener(this);
    }

    /**
     * Registers click listeners for each canvas preset view.
     */
    private void bindShapeClicks() {
        for (int i = 0; i < CanvasSizes.names.length; i++) {
            try {
                // findViewWithTag returns null when no view carries the tag, so the next line
                // throws NullPointerException; the catch shows the message plus the index, and the
                // loop goes on to bind the remaining presets.
                View view = findViewById(R.id.parent_shapes_scroller).findViewWithTag(CanvasSizes.names[i]);
                view.setOnClickListener(this);
            } catch (NullPointerException e) {
                Toast.makeText(getContext(), e.getMessage() + i, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setEditor(EditorListener editorListener) {
        editor = editorListener;
    }

    @Override
    public void onClick(View view) {
        // Both start at 0, so a tag that matches no case reaches createCanvas as a 0 by 0 canvas
        // under that tag.
        int heightPx = 0, widthPx = 0;
        Point size = new Point();
        // getSize fills size with the display size in pixels; on a 1080-pixel-wide screen each
        // size.x - 50 below gives 1030.
        getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        // The same tag string is later passed to createCanvas as the canvas name. The case labels
        // must match the view tags exactly, including the embedded newlines.
        String tag = view.getTag().toString();
        switch (view.getTag().toString()) {
            case "Facebook App Image":
                widthPx = size.x - 50;
                // getDimension returns a float already scaled to pixels for the device density;
                // the int cast truncates, so 312.75 becomes 312.
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Facebook_App_Image_height);
                break;
            case "Twitter Post":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Twitter_Post_height);
                break;
            case "Facebook Ad Image":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Facebook_Ad_Image_height);
                break;
            case "Facebook Cover":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Facebook_Cover_height);
                break;
            case "Facebook Post":
                // Square preset, with both sides taken from the screen width.
                widthPx = size.x - 50;
                heightPx = size.x - 50;
                break;
            case "Instagram Post":
                // Both sides come from resources, so only the density changes the result, not the
                // screen width.
                widthPx = (int) getContext().getResources().getDimension(R.dimen.Instagram_Post_width);
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Instagram_Post_height);
                break;
            case "Twitter Cover":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Twitter_Cover_height);
                break;
            case "LinkedIn Cover":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.LinkedIn_Cover_height);
                break;
            case "Youtube Cover":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Youtube_Cover_height);
                break;
            case "Tumblr Graphic":
                // Reversed pairing: the width comes from a resource and the height from the screen
                // width. The portrait wallpaper, A4, Letter and Info Graphics presets below work
                // the same way.
                widthPx = (int) getContext().getResources().getDimension(R.dimen.Tumblr_Graphic_width);
                heightPx = size.x - 50;
                break;
            case "Youtube Thumbnail":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Youtube_Thumbnail_height);
                break;
            case "Twitch Cover":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Twitch_Cover_height);
                break;
            case "Twitch Video Image":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Twitch_Video_Image_height);
                break;
            case "Pinterest Pin":
                widthPx = size.x - 50;
                heightPx = size.x - 50;
                break;
            case "Device Wallpaper\nPortrait":
                widthPx = (int) getContext().getResources().getDimension(R.dimen.Device_Wallpaper_Portrait_width);
                heightPx = size.x - 50;
                break;
            case "Device Wallpaper\nLandscape":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Device_Wallpaper_Landscape_height);
                break;
            case "Desktop Wallpaper\n1920 X 1080":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Desktop_Wallpaper_1920_X_1080_height);
                break;
            case "Desktop Wallpaper\n1366 X 768":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Desktop_Wallpaper_1366_X_768_height);
                break;
            case "Desktop Wallpaper\n1280 X 800":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Desktop_Wallpaper_1280_X_800_height);
                break;
            case "Facebook Profile\nPicture":
                widthPx = (int) getContext().getResources().getDimension(R.dimen.Facebook_Profile_Picture_width);
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Facebook_Profile_Picture_height);
                break;
            case "Google + Cover":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Google_Plus_Cover_height);
                break;
            case "LinkedIn Banner":
                widthPx = size.x - 50;
                heightPx = (int) getContext().getResources().getDimension(R.dimen.LinkedIn_Banner_height);
                break;
            case "Logo":
                widthPx = size.x - 50;
                heightPx = size.x - 50;
                break;
            case "Presentation":
                widthPx = (int) getContext().getResources().getDimension(R.dimen.Presentation_width);
                heightPx = (int) getContext().getResources().getDimension(R.dimen.Presentation_height);
                break;
            case "A4 Paper 200 Dpi":
                widthPx = (int) getContext().getResources().getDimension(R.dimen.A4_Paper_200_Dpi_width);
                heightPx = size.x - 50;
                break;
            case "A4 Paper 72 Dpi":
                widthPx = (int) getContext().getResources().getDimension(R.dimen.A4_Paper_72_Dpi_width);
                heightPx = size.x - 50;
                break;
            case "Letter 72 dpi":
                widthPx = (int) getContext().getResources().getDimension(R.dimen.Letter_72_dpi_width);
                heightPx = size.x - 50;
                break;
            case "Letter 200 Dpi":
                widthPx = (int) getContext().getResources().getDimension(R.dimen.Letter_200_Dpi_width);
                heightPx = size.x - 50;
                break;
            case "Info Graphics":
                // Needs an entry under "Info Graphics" in CanvasSizes.sizes; its width is used and
                // its height is ignored.
                widthPx = CanvasSizes.sizes.get("Info Graphics").getWidth();
                heightPx = size.x - 50;
                break;
            case "Custom Editor Canvas":
                // Returns before the shared createCanvas call; the nested dialog creates the
                // canvas itself once it has sizes.
                new CustomCanvasDialog(getContext()).show();
                dismiss();
                return;
        }

        // When no editor is set, the tap only closes the dialog.
        if (editor != null)
            editor.createCanvas(widthPx, heightPx, tag);
        dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back acts once, on key down, and closes this dialog with the editor.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            // The dialog is dismissed first and then the editor is closed, so back on the preset
            // list leaves the editing flow entirely.
            editor.closeEditor();
            return true;
        }
        return false;
    }

    /**
     * Non-static inner class so that it can reach the outer editor field. The outer dialog is
     * already dismissed when this one is shown.
     */
    private class CustomCanvasDialog extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener {
        private CustomCanvasDialog(@NonNull Context context) {
            super(context);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.setContentView(R.layout.custom_canvas_dialog);
            // Touches outside are ignored, so the dialog closes only on a valid entry or on back.
            this.setCanceledOnTouchOutside(false);
            this.findViewById(R.id.select_canvas_size).setOnClickListener(this);
            this.setOnKeyListener(this);
        }

        @Override
        public void onClick(View v) {
            EditText width = findViewById(R.id.canvas_width);
            EditText height = findViewById(R.id.canvas_height);
            double h, w;
            try {
                // Sizes are scaled by 1.5 after parsing; typing 400 and 300 gives 600.0 and 450.0.
                // Empty text, non-digits or a value beyond int range throw NumberFormatException.
                w = Integer.parseInt((width.getText()).toString());
                h = Integer.parseInt((height.getText()).toString());
                w = w * 1.5;
                h = h * 1.5;
            } catch (NumberFormatException e) {
                // Zeroing both on a parse failure sends bad input down the same error path as
                // values that are not positive.
                w = 0;
                h = 0;
            }
            // A negative or zero entry stays at or below zero after scaling, so the toast shows
            // and the dialog stays open for another try.
            if (h <= 0 || w <= 0) {
                // Show Error Message
                Toast.makeText(getContext(), "Height and Width must be greater then 0", Toast.LENGTH_LONG).show();
            } else {
                // The casts truncate, so a typed 333 becomes 499.5 and then 499.
                editor.createCanvas((int) w, (int) h, "Custom Editor Canvas");
                dismiss();
            }
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back always yields a 1024 by 1024 canvas, without the 1.5 scaling applied to
                // typed values.
                editor.createCanvas(1024, 1024, "Custom Editor Canvas");
                dismiss();
                return true;
            }
            return false;
        }
    }
}
