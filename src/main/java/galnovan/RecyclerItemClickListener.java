/*
 * Turns raw touches on a RecyclerView into item click and long-press callbacks. A GestureDetector
 * classifies each gesture: a finished single tap is reported from onInterceptTouchEvent, which
 * then claims the event, while a long press is reported from the detector's own callback. Both
 * callbacks receive the child view under the finger and its adapter position.
 */
package galnovan;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true on the lift of a
                // single tap, which is the signal onInterceptTouchEvent waits for.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child;
                // Fires only when a child lies under the press point and a listener was supplied.
                if (!(((child = recyclerView.findChildViewUnder(e.getX(), e.getY())) == null || listener == null))) {
                    listener.onItemLongPress(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child;
        // Short-circuit order matters: the detector only sees events that land on a child while a
        // listener exists, and a click fires only when the detector reports a finished tap.
        // Returning true then intercepts the rest of the gesture.
        if (!(((child = recyclerView.findChildViewUnder(event.getX(), event.getY())) == null || this.listener == null) || !this.gestureDetector.onTouchEvent(event))) {
            // The position can be RecyclerView.NO_POSITION if the child is no longer bound to an
            // adapter item.
            this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));

            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean z) {
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void onItemLongPress(View view, int position);

    }
}
