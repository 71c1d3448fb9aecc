/*
 * Drags the view this listener is attached to. On down it records the finger position in the
 * view's own coordinates and reports the start to the DragCallback. On each move it adds the
 * finger's offset from that point to the view's translation, and on up it reports the end. Only
 * one pointer id is followed at a time, and the listener hands over to another finger when the
 * tracked one lifts. The view must implement DraggableView, because every callback receives it
 * through a cast.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

import app.touch.callback.DragCallback;
import app.touch.callback.DraggableView;

public class DragTouchListener implements View.OnTouchListener {

    /**
     * When false, onTouch still consumes each event but neither moves the view nor calls the
     * callback.
     */
    public boolean enabled = true;
    /**
     * Between gestures this holds INVALID_POINTER_ID, so findPointerIndex gives -1 and ACTION_MOVE
     * does nothing.
     */
    private int pointerId = MotionEvent.INVALID_POINTER_ID;
    private float downX, downY;
    private DragCallback callback;

    public DragTouchListener(DragCallback callback) {
        this.callback = callback;
    }

    /**
     * mapVectors applies the view's matrix (scale, rotation) to the offset without its
     * translation, turning a local offset into the parent's space; with scale 2, a local (10, 0)
     * becomes (20, 0) of translation.
     */
    private static void moveView(View view, float x, float y) {
        float[] values = {x, y};
        view.getMatrix().mapVectors(values);
        view.setTranslationX(view.getTranslationX() + values[0]);
        view.setTranslationY(view.getTranslationY() + values[1]);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!enabled) {
            return true;
        }
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                callback.onDragBegin((DraggableView) view);
                // 1321 reports the start of a drag, 1322 its end
                callback.onDragEvent((DraggableView) view, 1321);
                pointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(pointerIndex) == this.pointerId) {
                    // The tracked pointer went up, continue with another one
                    final int index = pointerIndex != 0 ? 0 : 1;
                    downX = event.getX(index);
                    downY = event.getY(index);
                    this.pointerId = event.getPointerId(index);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final int index = event.findPointerIndex(pointerId);
                // downX and downY stay fixed during moves: event coordinates are view-local and
                // the view follows the finger, so each offset is measured from the same local
                // point.
                if (index != -1) {
                    final float x = event.getX(index);
                    final float y = event.getY(index);
                    moveView(view, x - downX, y - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                callback.onDragEvent((DraggableView) view, 1322);
                this.pointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_CANCEL:
                this.pointerId = MotionEvent.INVALID_POINTER_ID;
                break;

        }
        // Returning true for ACTION_DOWN is what makes the view receive the moves and ups of the
        // gesture.
        return true;
    }
}
