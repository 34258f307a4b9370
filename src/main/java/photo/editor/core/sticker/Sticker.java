package photo.editor.core.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One item on a StickerView: a drawable placed by a matrix (move and size) and optionally
 * mirrored left to right.
 */
public abstract class Sticker {
    public final Matrix matrix = new Matrix();
    public boolean flipped;

    public abstract Drawable getDrawable();

    public int getWidth() {
        return getDrawable().getBounds().width();
    }

    public int getHeight() {
        return getDrawable().getBounds().height();
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        }
        getDrawable().draw(canvas);
        canvas.restore();
    }

    /**
     * The four corners on the view, in the order left-top, right-top, left-bottom, right-bottom
     * (x, y pairs).
     */
    public float[] getCorners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public float[] getCenter() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
