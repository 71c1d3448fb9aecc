/*
 * A FrameLayout base for editor layers. Subclasses place their content with addMainView at index
 * 0, so the delete control added in the constructor stays above it. A callback given to
 * setDragCallback gets a DragTouchListener whose enabled flag follows the active flag kept by
 * activate and deactivate, so those calls may come before or after the callback is set.
 * setControlsVisibility shows or hides the delete control and the border that dispatchDraw paints
 * over the children. The rotation setters store each angle and apply it to the view; the shadow
 * setters only store values for subclasses.
 */
package app.touch.callback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.touch.DragTouchListener;

/**
 * A draggable editor layer: holds a main view, draws a selection border with a delete control
 * while its controls are visible, and stores its rotations and text-shadow values.
 */
public abstract class DraggableView extends FrameLayout {

    /**
     * Stroke paint for the selection border; its 2 dp width also sets the half-stroke inset used
     * in dispatchDraw.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextView deleteControl;
    /**
     * True while the border and the delete control are shown; dispatchDraw reads it on every draw.
     */
    private boolean controlsVisible;
    /**
     * Starts true, so a listener installed before any deactivate() call is enabled.
     */
    private boolean active = true;
    /**
     * Null until a non-null callback is set, which is why activate and deactivate check it.
     */
    private DragTouchListener touchListener;
    private DragCallback callback;
    /**
     * The last angles passed to the rotation setters, in degrees, so the getters return them
     * without reading the view back.
     */
    private int xRotate, yRotate, zRotate;
    /**
     * Protected so subclasses can read these values when they draw, and can set shadowColor, which
     * has no setter here.
     */
    protected int shadowDx, shadowDy, shadowRadius, shadowColor;

    public DraggableView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#2196F3"));
        borderPaint.setStrokeWidth(dp(2));

        // On a screen with density 2, dp(20) is 40 px, which gives a 40 x 40 px control.
        int size = (int) dp(20);
        deleteControl = new TextView(context);
        deleteControl.setText("X");
        deleteControl.setTextColor(Color.WHITE);
        deleteControl.setBackgroundColor(Color.RED);
        deleteControl.setGravity(Gravity.CENTER);
        deleteControl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // INVISIBLE keeps the control's layout slot, and an invisible child receives no touches
        // until setControlsVisibility(true).
        deleteControl.setVisibility(INVISIBLE);
        // A clickable child consumes the touch before this view's OnTouchListener sees it.
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is told first, while this view is still attached to its parent.
                if (callback != null) callback.onDelete(DraggableView.this);
                // getParent() is null once the view is detached, so a second delete does nothing
                // here.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) parent.removeView(DraggableView.this);
            }
        });
        // END rather than RIGHT, so in right-to-left layouts the control moves to the top-left
        // corner.
        addView(deleteControl, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    private float dp(float value) {
        // Converts dp to px using the current display metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Subclasses add their main view under the delete control with this. */
    protected void addMainView(View view, LayoutParams params) {
        // Index 0 puts the main view under the delete control, so the control is drawn later and
        // is the first to get touches.
        addView(view, 0, params);
    }

    /**
     * Installs a DragTouchListener reporting to callback, or removes the touch listener when
     * callback is null. The listener's enabled flag follows isActive().
     */
    protected void setDragCallback(DragCallback callback) {
        // Kept even when it is null, because the delete click reads this field.
        this.callback = callback;
        if (callback == null) {
            touchListener = null;
            setOnTouchListener(null);
        } else {
            touchListener = new DragTouchListener(callback);
            // Copies the current active state, so a layer deactivated before its callback arrives
            // stays disabled.
            touchListener.enabled = active;
            setOnTouchListener(touchListener);
        }
    }

    public void setControlsVisibility(boolean visible) {
        controlsVisible = visible;
        deleteControl.setVisibility(visible ? VISIBLE : INVISIBLE);
        // A redraw is needed because the border is painted in dispatchDraw and not by a child
        // view.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the border appears on top of the main view and the delete
        // control.
        super.dispatchDraw(canvas);
        if (controlsVisible) {
            // A stroke is centred on its path. Insetting by half the width keeps the whole stroke
            // inside the bounds: a 4 px stroke is inset 2 px.
            float half = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }

    public void activate() {
        active = true;
        // With no listener yet, setDragCallback reads the flag later instead.
        if (touchListener != null) touchListener.enabled = true;
    }

    public void deactivate() {
        active = false;
        if (touchListener != null) touchListener.enabled = false;
    }

    public boolean isActive() {
        return active;
    }

    public void setXRotate(int angle) {
        xRotate = angle;
        setRotationX(angle);
    }

    public void setYRotate(int angle) {
        yRotate = angle;
        setRotationY(angle);
    }

    public void setZRotate(int angle) {
        zRotate = angle;
        // The Z angle is the ordinary 2D rotation in the screen plane.
        setRotation(angle);
    }

    public int getXRotate() {
        return xRotate;
    }

    public int getYRotate() {
        return yRotate;
    }

    public int getZRotate() {
        return zRotate;
    }

    /** Shadow values are only stored here; TextSticker draws them. */
    public void setShadowDx(int dx) {
        // Overriding subclasses call this first and then apply the stored value themselves.
        shadowDx = dx;
    }

    public void setShadowDy(int dy) {
        shadowDy = dy;
    }

    public void setShadowRadius(int radius) {
        shadowRadius = radius;
    }

    public int getShadowDx() {
        return shadowDx;
    }

    public int getShadowDy() {
        return shadowDy;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /** Removes any pattern and colour filter from the layer. */
    public abstract void clearFilter();

    /**
     * Subclasses narrow the return type to their own view class.
     */
    public abstract View getMainView();
}
