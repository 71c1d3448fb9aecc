package galnovan;

/**
 * A canvas width and height in pixels.
 */
public class CanvasSize {
    private final int width;
    private final int height;

    public CanvasSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
