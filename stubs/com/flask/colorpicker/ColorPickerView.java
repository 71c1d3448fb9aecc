/** Stand-in for the colour-picker library, which no registry here serves: a colour wheel view and a dialog around it. */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour wheel: hue runs clockwise from red at the right, saturation grows from white at the
 * centre to full at the rim. A touch picks the colour under the finger, worked out from its angle
 * and distance from the centre, and tells every listener.
 */
public class ColorPickerView extends View {

    /**
     * How the wheel is drawn. Both draw the same smooth wheel here.
     */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cx = w / 2f;
        float cy = h / 2f;
        radius = Math.min(cx, cy);
        // Hue 0, 60, ..., 360 at even steps: the sweep starts at 3 o'clock and turns clockwise,
        // the same way atan2 turns with y pointing down.
        huePaint.setShader(new SweepGradient(cx, cy, new int[]{Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
        if (radius > 0) {
            whitePaint.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF,
                    Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, huePaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, whitePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
                float saturation = (float) Math.min(1, Math.hypot(dx, dy) / radius);
                int color = Color.HSVToColor(new float[]{hue, saturation, 1});
                for (OnColorSelectedListener listener : listeners) {
                    listener.onColorSelected(color);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
