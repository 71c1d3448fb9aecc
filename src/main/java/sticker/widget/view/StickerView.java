package sticker.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.touch.callback.DragCallback;
import app.touch.callback.DraggableView;

/**
 * Image layer: an ImageView filling the layer that can be tinted or filled with a pattern inside
 * the image's own shape; the original bitmap is kept so filters can be cleared.
 */
public class StickerView extends DraggableView {

    private final ImageView imageView;
    private Bitmap original;

    public StickerView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addMainView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        showBitmap(bitmap);
    }

    private void showBitmap(Bitmap bitmap) {
        imageView.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    /** Tints the image with color (SRC_ATOP); the value is used as given. */
    public void setColorFilter(int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Fills the original image's opaque area with pattern: tiled (REPEAT) when stretch is false,
     * scaled over the whole image when it is true. mode is not used beyond that.
     */
    public void setStickerBitmap(Bitmap pattern, int mode, boolean stretch) {
        if (original == null || pattern == null) return;
        int w = original.getWidth(), h = original.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(original, 0, 0, null);
        Bitmap fill = stretch ? Bitmap.createScaledBitmap(pattern, w, h, true) : pattern;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(fill, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0, 0, w, h, paint);
        showBitmap(result);
    }

    @Override
    public void clearFilter() {
        imageView.clearColorFilter();
        if (original != null) showBitmap(original);
    }

    /** Attaches the drag callback; null removes it. */
    public void setStickerOperationListener(DragCallback callback) {
        setDragCallback(callback);
    }

    @Override
    public ImageView getMainView() {
        return imageView;
    }
}
