/*
 * Paints freehand strokes onto an offscreen bitmap the size of the view. A touch builds a live
 * Path drawn over that bitmap until the finger lifts; the stroke is then baked in and stored with
 * a copy of its paint. Undo and resizing rebuild the bitmap from the stored strokes.
 */
package garderia.effect.effect.freedrawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Highlight brush over the page. In brush drawing mode a finger draws a stroke in the brush
 * colour, opacity and size; otherwise touches pass through. Finished strokes are kept in
 * drawnPaths and rendered into drawCanvas; undo moves the last one to redoPaths.
 */
public class BrushDrawingView extends View {
    /**
     * Committed strokes in drawing order; redoPaths receives strokes only from undo and is emptied
     * by each new stroke.
     */
    public final List<Stroke> drawnPaths = new ArrayList<>();
    public final List<Stroke> redoPaths = new ArrayList<>();
    public Canvas drawCanvas;

    private Bitmap drawBitmap;
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;
    private float lastX;
    private float lastY;
    private boolean brushDrawMode;
    private int opacity = 255;
    private float eraserSize = 50f;

    /**
     * A finished stroke and the paint it was drawn with.
     */
    public static class Stroke {
        public final Path path;
        public final Paint paint;

        public Stroke(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    public BrushDrawingView(Context context) {
        this(context, null);
    }

    public BrushDrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushDrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        brushPaint.setColor(Color.BLACK);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(25f);
    }

    /**
     * Turning the mode on also makes the view visible; turning it off leaves visibility as it is
     * and only stops touch handling.
     */
    public void setBrushDrawingMode(boolean brushDrawMode) {
        this.brushDrawMode = brushDrawMode;
        if (brushDrawMode) {
            setVisibility(View.VISIBLE);
        }
    }

    public boolean getBrushDrawingMode() {
        return brushDrawMode;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        brushPaint.setAlpha(opacity);
    }

    public float getEraserSize() {
        return eraserSize;
    }

    public void setBrushEraserSize(float size) {
        this.eraserSize = size;
    }

    public void setBrushSize(float size) {
        brushPaint.setStrokeWidth(size);
    }

    // The colour the brush paints in; the opacity set stays.
    public void setBrushColor(int color) {
        brushPaint.setColor(color);
        // setColor replaces the alpha too, so the stored opacity is put back after it.
        brushPaint.setAlpha(opacity);
    }

    public void undo() {
        if (!drawnPaths.isEmpty()) {
            redoPaths.add(drawnPaths.remove(drawnPaths.size() - 1));
            redraw();
        }
    }

    // Renders drawnPaths into drawCanvas afresh.
    private void redraw() {
        if (drawCanvas != null) {
            // CLEAR wipes the bitmap to transparent before the strokes are replayed, so an undone
            // stroke disappears.
            drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            for (Stroke stroke : drawnPaths) {
                drawCanvas.drawPath(stroke.path, stroke.paint);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // The old bitmap is dropped on resize, so every stroke is replayed into the new one; a
            // zero size keeps the previous bitmap.
            drawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(drawBitmap);
            redraw();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The committed bitmap goes first, then the stroke in progress on top with the live brush
        // paint.
        if (drawBitmap != null) {
            canvas.drawBitmap(drawBitmap, 0, 0, null);
        }
        if (path != null) {
            canvas.drawPath(path, brushPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!brushDrawMode) {
            // Returning false lets touches fall through to the views below when drawing is off.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (path != null) {
                    // The previous point is the control and the midpoint the end, which smooths
                    // the line; from (10,10) to (20,30) the curve ends at (15,20).
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (path != null) {
                    path.lineTo(x, y);
                    // The paint is copied so later colour, size or opacity changes do not alter
                    // this stroke when it is redrawn.
                    drawnPaths.add(new Stroke(path, new Paint(brushPaint)));
                    redoPaths.clear();
                    if (drawCanvas != null) {
                        // Only the new stroke is drawn into the bitmap; earlier ones are already
                        // in it.
                        drawCanvas.drawPath(path, brushPaint);
                    }
                    path = null;
                }
                break;
            default:
                break;
        }
        // Set on every event, including down, so the first move curves from the touch-down point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
