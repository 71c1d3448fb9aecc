package sticker.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.touch.callback.DragCallback;
import app.touch.callback.DraggableView;

/**
 * Text layer: a wrap_content TextView with a drop shadow (setShadowLayer) and an optional
 * pattern filling the letters.
 */
public class TextSticker extends DraggableView {

    private final TextView textView;

    public TextSticker(Context context) {
        super(context);
        textView = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        textView.setPadding(pad, pad, pad, pad);
        textView.setGravity(Gravity.CENTER);
        addMainView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public TextView getMainView() {
        return textView;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** Size in pixels. */
    public void setTextSize(int px) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        applyShadow();
    }

    @Override
    public void setShadowDx(int dx) {
        super.setShadowDx(dx);
        applyShadow();
    }

    @Override
    public void setShadowDy(int dy) {
        super.setShadowDy(dy);
        applyShadow();
    }

    @Override
    public void setShadowRadius(int radius) {
        super.setShadowRadius(radius);
        applyShadow();
    }

    /** A radius of 0 would remove the shadow, so a tiny radius gives a sharp one instead. */
    private void applyShadow() {
        textView.setShadowLayer(Math.max(shadowRadius, 0.01f), shadowDx, shadowDy, shadowColor);
    }

    /** Fills the letters with pattern, tiled; mode is not used. */
    public void setBitmapWithFilter(Bitmap pattern, int mode) {
        textView.getPaint().setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        textView.invalidate();
    }

    @Override
    public void clearFilter() {
        textView.getPaint().setShader(null);
        textView.invalidate();
    }

    /** Attaches the drag callback; null removes it. */
    public void setStickerOperationListener(DragCallback callback) {
        setDragCallback(callback);
    }
}
