package zennefen.fidelitystudio.naturephotoframe.utils;

/**
 * The bounds of a frame's transparent area, in the pixels of the frame view.
 */
public class TransparentRect {
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public TransparentRect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
