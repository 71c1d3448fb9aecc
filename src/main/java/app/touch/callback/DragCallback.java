package app.touch.callback;

public interface DragCallback {

    void onDragBegin(DraggableView view);

    /**
     * The layer's delete control was tapped; DragTouchListener never calls this.
     */
    void onDelete(DraggableView view);

    void onDragEvent(DraggableView view, int event);
}
