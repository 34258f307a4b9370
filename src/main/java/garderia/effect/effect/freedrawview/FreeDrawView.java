/*
 * Records finger strokes as DrawnPath entries and repaints them all in onDraw with one shared
 * Paint, reset per stroke from values captured at touch-down. A stroke joins paths as soon as the
 * finger lands and is then extended in place, so redraws show it growing. CaptureTask snapshots
 * strokes and size on the calling thread, renders them off it and returns the bitmap on the main
 * thread.
 */
package garderia.effect.effect.freedrawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.ui.DrawnPath;
import app.ui.PathDrawnListener;
import app.ui.PathRedoUndoListener;

/**
 * Signature pad: finger strokes are kept in paths, undone ones in undonePaths. Colour, alpha and
 * width apply to the strokes drawn after they are set.
 */
public class FreeDrawView extends View {
    /**
     * Strokes in draw order; while a finger is down the last entry is the stroke in progress.
     */
    public ArrayList<DrawnPath> paths = new ArrayList<>();
    public ArrayList<DrawnPath> undonePaths = new ArrayList<>();
    /**
     * Set to end the stroke in progress: further moves of the same touch are ignored.
     */
    public boolean finishPath;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int paintColor = Color.BLACK;
    private int paintAlpha = 255;
    /**
     * Stroke width in pixels, read only when the next stroke starts.
     */
    private float paintWidth = 10.0F;
    private Path currentPath;
    private PathDrawnListener pathDrawnListener;
    private PathRedoUndoListener pathRedoUndoListener;

    public interface CaptureListener {
        void onDrawCreated(Bitmap bitmap);

        void onDrawCreationError();
    }

    public FreeDrawView(Context context) {
        this(context, null);
    }

    public FreeDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPathDrawnListener(PathDrawnListener listener) {
        this.pathDrawnListener = listener;
    }

    public void setPathRedoUndoCountChangeListener(PathRedoUndoListener listener) {
        this.pathRedoUndoListener = listener;
    }

    public void setPaintColor(int color) {
        this.paintColor = color;
    }

    public int getPaintAlpha() {
        return paintAlpha;
    }

    public void setPaintAlpha(int alpha) {
        this.paintAlpha = alpha;
    }

    public float getPaintWidth() {
        return paintWidth;
    }

    public void setPaintWidthPx(float width) {
        this.paintWidth = width;
    }

    /**
     * Reports the sizes of paths and undonePaths; within this class it is called only when a
     * stroke starts.
     */
    public void notifyRedoUndoCountChanged() {
        if (pathRedoUndoListener != null) {
            pathRedoUndoListener.onUndoCountChanged(paths.size());
            pathRedoUndoListener.onRedoCountChanged(undonePaths.size());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                finishPath = false;
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // A zero-length segment makes a plain tap draw a dot with the round cap.
                currentPath.lineTo(x, y);
                // Colour, alpha and width are fixed now, so the setters only affect strokes
                // started later.
                paths.add(new DrawnPath(currentPath, paintColor, paintAlpha, paintWidth));
                if (pathDrawnListener != null) {
                    pathDrawnListener.onPathStart();
                }
                notifyRedoUndoCountChanged();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null && !finishPath) {
                    currentPath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled touch ends the stroke the same way as a lift and is still reported as
            // drawn.
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null && !finishPath) {
                    currentPath.lineTo(x, y);
                    if (pathDrawnListener != null) {
                        pathDrawnListener.onNewPathDrawn();
                    }
                }
                // Cleared even when finishPath was set, so no later move can extend this stroke.
                currentPath = null;
                break;
            default:
                // Other actions, such as extra pointers, are not consumed and trigger no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPaths(canvas, paths, paint);
    }

    private static void drawPaths(Canvas canvas, ArrayList<DrawnPath> strokes, Paint paint) {
        for (DrawnPath stroke : strokes) {
            // The one paint is reconfigured for each stroke, while the style, join and cap set in
            // the constructor are shared by all.
            paint.setColor(stroke.paintColor);
            paint.setAlpha(stroke.paintAlpha);
            paint.setStrokeWidth(stroke.paintWidth);
            canvas.drawPath(stroke.path, paint);
        }
    }

    /**
     * Renders the strokes on a transparent bitmap of the view's size and hands it to the listener
     * on the main thread.
     */
    public class CaptureTask extends AsyncTask<Void, Void, Bitmap> {
        private final CaptureListener listener;
        private final ArrayList<DrawnPath> strokes = new ArrayList<>();
        private final int width;
        private final int height;

        public CaptureTask(CaptureListener listener) {
            this.listener = listener;
            // Each Path is copied here, on the calling thread, so strokes edited by later touches
            // cannot change what the background render draws.
            for (DrawnPath stroke : paths) {
                strokes.add(new DrawnPath(new Path(stroke.path), stroke.paintColor, stroke.paintAlpha, stroke.paintWidth));
            }
            // Size is read now; a view not yet laid out gives 0, which makes createBitmap throw
            // and ends in onDrawCreationError.
            this.width = getWidth();
            this.height = getHeight();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // A copy keeps the round stroke style without touching the view's own paint from
                // the worker thread.
                Paint capturePaint = new Paint(paint);
                drawPaths(new Canvas(bitmap), strokes, capturePaint);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // onPostExecute runs on the main thread, so the listener can update views directly.
            if (bitmap != null) {
                listener.onDrawCreated(bitmap);
            } else {
                listener.onDrawCreationError();
            }
        }
    }
}
