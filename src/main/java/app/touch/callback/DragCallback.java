package app.touch.callback;

public interface DragCallback {

    void onDragBegin(DraggableView view);

    /**
     * DragTouchListener never calls this; a cancelled gesture only resets its pointer.
     */
    void onDragCancel(DraggableView view);

    void onDragEvent(DraggableView view, int event);
}
