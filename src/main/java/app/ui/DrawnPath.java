package app.ui;

import android.graphics.Path;

/**
 * One stroke of FreeDrawView: its path and the paint colour, alpha and width it was drawn with.
 */
public class DrawnPath {
    public final Path path;
    public final int paintColor;
    public final int paintAlpha;
    public final float paintWidth;

    public DrawnPath(Path path, int paintColor, int paintAlpha, float paintWidth) {
        this.path = path;
        this.paintColor = paintColor;
        this.paintAlpha = paintAlpha;
        this.paintWidth = paintWidth;
    }
}
