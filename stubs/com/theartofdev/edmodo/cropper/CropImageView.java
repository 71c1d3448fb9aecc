/** Stand-in for the image-crop library, which no registry here serves: a crop activity, its view and its launcher. */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted and centred, with a crop rectangle kept in bitmap pixels. Dragging inside
 * the rectangle moves it; dragging near an edge or a corner moves that edge or those two edges.
 * The rectangle stays inside the bitmap and at least one pixel wide and high.
 */
public class CropImageView extends View {

    /**
     * When rule-of-thirds lines show inside the rectangle: never, while dragging, or always.
     */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /**
     * What CropImageActivity returned.
     */
    public static final class CropResult {

        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        /**
         * The cropped image, a PNG file.
         */
        public Uri getUri() {
            return uri;
        }
    }

    /**
     * The crop rectangle may shrink to a single bitmap pixel in this stub, whereas the library
     * keeps the crop window above a minimum size that defaults to a value in dp.
     */
    private static final float MIN_SIZE = 1;

    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF crop = new RectF();
    private final RectF startCrop = new RectF();
    private final float touchSlop;
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private float scale;
    private float offsetX;
    private float offsetY;
    private float downX;
    private float downY;
    private boolean touching;
    private boolean moving;
    private boolean dragLeft;
    private boolean dragTop;
    private boolean dragRight;
    private boolean dragBottom;

    /**
     * This stub has only a Context constructor, so it cannot be inflated from a layout file, which
     * needs the (Context, AttributeSet) constructor that the library's view provides.
     */
    public CropImageView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        dimPaint.setColor(0x88000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
    }

    /**
     * Shows the bitmap with the crop rectangle around all of it.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        fit();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * Sets the crop rectangle, in bitmap pixels.
     */
    public void setCropRect(Rect rect) {
        crop.set(rect);
        invalidate();
    }

    /**
     * The bitmap's pixels inside the crop rectangle, rounded to whole pixels.
     */
    public Bitmap getCroppedImage() {
        Rect r = new Rect();
        crop.round(r);
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit();
    }

    private void fit() {
        if (bitmap == null) {
            return;
        }
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    private RectF toView(RectF r) {
        return new RectF(offsetX + r.left * scale, offsetY + r.top * scale,
                offsetX + r.right * scale, offsetY + r.bottom * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF image = toView(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        RectF c = toView(crop);
        canvas.drawBitmap(bitmap, null, image, null);
        canvas.drawRect(image.left, image.top, image.right, c.top, dimPaint);
        canvas.drawRect(image.left, c.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, c.top, c.left, c.bottom, dimPaint);
        canvas.drawRect(c.right, c.top, image.right, c.bottom, dimPaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            for (int i = 1; i < 3; i++) {
                float x = c.left + c.width() * i / 3;
                float y = c.top + c.height() * i / 3;
                canvas.drawLine(x, c.top, x, c.bottom, linePaint);
                canvas.drawLine(c.left, y, c.right, y, linePaint);
            }
        }
        canvas.drawRect(c, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF c = toView(crop);
                boolean nearX = x > c.left - touchSlop && x < c.right + touchSlop;
                boolean nearY = y > c.top - touchSlop && y < c.bottom + touchSlop;
                // Where both edges are near, as on a small rectangle, the closer one is taken.
                dragLeft = nearY && Math.abs(x - c.left) < touchSlop && Math.abs(x - c.left) <= Math.abs(x - c.right);
                dragRight = nearY && !dragLeft && Math.abs(x - c.right) < touchSlop;
                dragTop = nearX && Math.abs(y - c.top) < touchSlop && Math.abs(y - c.top) <= Math.abs(y - c.bottom);
                dragBottom = nearX && !dragTop && Math.abs(y - c.bottom) < touchSlop;
                moving = !(dragLeft || dragRight || dragTop || dragBottom) && c.contains(x, y);
                startCrop.set(crop);
                downX = x;
                downY = y;
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = (x - downX) / scale;
                float dy = (y - downY) / scale;
                crop.set(startCrop);
                if (moving) {
                    crop.offset(clamp(dx, -startCrop.left, bitmap.getWidth() - startCrop.right),
                            clamp(dy, -startCrop.top, bitmap.getHeight() - startCrop.bottom));
                }
                if (dragLeft) {
                    crop.left = clamp(startCrop.left + dx, 0, startCrop.right - MIN_SIZE);
                }
                if (dragRight) {
                    crop.right = clamp(startCrop.right + dx, startCrop.left + MIN_SIZE, bitmap.getWidth());
                }
                if (dragTop) {
                    crop.top = clamp(startCrop.top + dy, 0, startCrop.bottom - MIN_SIZE);
                }
                if (dragBottom) {
                    crop.bottom = clamp(startCrop.bottom + dy, startCrop.top + MIN_SIZE, bitmap.getHeight());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
