/*
 * Draws a list of stickers above the FrameLayout's children and turns touches into moves of a
 * sticker or into events of the icons at the current sticker's corners. On ACTION_DOWN the touch
 * picks an icon of the current sticker first, and otherwise the topmost sticker under the finger.
 * The sticker's matrix at that moment is saved, and each later move rebuilds the matrix from that
 * copy, so drag offsets and zoom factors are measured from the start of the gesture. Icon events
 * act back on the view through zoomCurrentSticker, removeCurrentSticker and flipCurrentSticker.
 */
package garderia.effect.effect.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import photo.editor.core.sticker.Sticker;
import photo.editor.core.sticker.StickerIcon;

/**
 * Draws its stickers over its children. A drag moves the touched sticker, which becomes the
 * current one; the icons at the current sticker's corners run their events. While locked, the
 * view ignores touches and shows no border or icons.
 */
public class StickerView extends FrameLayout {
    /**
     * When true, onTouchEvent passes events straight to FrameLayout and dispatchDraw still draws
     * the stickers but skips the border and icons.
     */
    public boolean locked;
    // Keeps each sticker's centre inside the view while it is dragged.
    public boolean constrained;
    public StickerListener stickerListener;

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * The list given to setIcons is kept as it is. Each icon's x and y are overwritten from the
     * current corners whenever the view draws or hit-tests.
     */
    private List<StickerIcon> icons = new ArrayList<>();
    private boolean showIcons = true;
    private boolean showBorder = true;
    /**
     * Null when nothing is selected. It is set by addSticker and by touching a sticker, and
     * cleared by removeCurrentSticker.
     */
    private Sticker currentSticker;
    /**
     * The icon hit by the current gesture's ACTION_DOWN, and null between gestures. While it is
     * set, moves go to its event and the sticker is not dragged.
     */
    private StickerIcon currentIcon;
    /**
     * Snapshot of the current sticker's matrix and of the touch point at ACTION_DOWN. Move and
     * zoom both start again from these values on every event.
     */
    private final Matrix downMatrix = new Matrix();
    private float downX;
    private float downY;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Serves both as the half-size of the square an icon is drawn in and as its circular hit
     * radius.
     */
    private final float iconRadius;

    public interface StickerListener {
    }

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels. With density 2 the icon radius is 28 px and the border is 4 px
        // wide.
        iconRadius = 14 * density;
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    /**
     * Adds the sticker in the middle of the view and makes it current. A sticker larger than half
     * the view is shrunk to fit that half.
     */
    public void addSticker(Sticker sticker) {
        float scale = 1f;
        if (getWidth() > 0 && getHeight() > 0) {
            // Worked example: in a 1000x800 view, a 1200x400 sticker gets min(0.833, 2) / 2 =
            // 0.417. A 200x100 sticker gets min(5, 8) / 2 = 2.5, which is capped at 1, so stickers
            // are never enlarged. Before layout, when the size is 0, the scale stays 1.
            scale = Math.min(1f, Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2f);
        }
        // The translation comes first so that the drawable's centre lands on the view's centre.
        // Scaling about that same point afterwards keeps the sticker centred.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void removeCurrentSticker() {
        // With no current sticker this removes nothing, because addSticker never adds null; it
        // would already fail on a null sticker.
        stickers.remove(currentSticker);
        currentSticker = null;
        invalidate();
    }

    public void flipCurrentSticker() {
        if (currentSticker != null) {
            // The flag is applied only in Sticker.draw, about the sticker's own centre. The matrix
            // is unchanged, so corners, icons and hit-testing stay as they were.
            currentSticker.flipped = !currentSticker.flipped;
            invalidate();
        }
    }

    // Scales the current sticker about its centre by how far the touch is from the centre now,
    // compared with where the touch started.
    public void zoomCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        // Resetting to the snapshot keeps the scale from compounding across move events. The
        // centre read next is therefore the centre at the start of the gesture.
        currentSticker.matrix.set(downMatrix);
        float[] center = currentSticker.getCenter();
        float before = (float) Math.hypot(downX - center[0], downY - center[1]);
        float now = (float) Math.hypot(event.getX() - center[0], event.getY() - center[1]);
        // Worked example: a touch that started 50 px from the centre and is now 100 px away
        // doubles the size. A touch that started exactly on the centre leaves the size alone
        // instead of dividing by zero.
        if (before > 0f) {
            currentSticker.matrix.postScale(now / before, now / before, center[0], center[1]);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the stickers lie on top of them.
        super.dispatchDraw(canvas);
        // List order is drawing order: the last sticker added is on top, which matches findSticker
        // scanning from the end.
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker == null || locked) {
            return;
        }
        // The corner pairs are left-top, right-top, left-bottom, right-bottom. The lines below
        // join them LT→RT→RB→LB→LT so that the outline has no diagonal.
        float[] c = currentSticker.getCorners();
        if (showBorder) {
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        }
        if (showIcons) {
            for (StickerIcon icon : icons) {
                // gravity selects a corner pair (0..3). A gravity of 3, for example, reads c[6]
                // and c[7].
                icon.x = c[icon.gravity * 2];
                icon.y = c[icon.gravity * 2 + 1];
                icon.draw(canvas, iconRadius);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Icons are tested before stickers, so a handle that overlaps another sticker
                // still wins.
                currentIcon = findIcon(downX, downY);
                if (currentIcon == null) {
                    Sticker touched = findSticker(downX, downY);
                    if (touched == null) {
                        // Returning false on ACTION_DOWN means this view receives no more events
                        // of the gesture. Touching empty space leaves the current sticker
                        // selected.
                        return false;
                    }
                    currentSticker = touched;
                }
                // currentSticker is non-null here: either an icon was found, which requires a
                // current sticker, or the touched sticker was just assigned.
                downMatrix.set(currentSticker.matrix);
                if (currentIcon != null && currentIcon.iconEvent != null) {
                    currentIcon.iconEvent.onActionDown(this, event);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    if (currentIcon.iconEvent != null) {
                        currentIcon.iconEvent.onActionMove(this, event);
                    }
                } else if (currentSticker != null) {
                    currentSticker.matrix.set(downMatrix);
                    // Worked example: a down at (100,100) and a move to (130,90) translate the
                    // saved matrix by (30,-10).
                    currentSticker.matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    if (constrained) {
                        constrain(currentSticker);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On ACTION_CANCEL the icon is dropped without onActionUp, so a cancelled gesture
                // does not delete or flip.
                if (currentIcon != null && currentIcon.iconEvent != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    currentIcon.iconEvent.onActionUp(this, event);
                }
                currentIcon = null;
                invalidate();
                return true;
            default:
                // Other actions, such as a second pointer, are consumed and ignored.
                return true;
        }
    }

    private StickerIcon findIcon(float x, float y) {
        if (currentSticker == null || !showIcons) {
            return null;
        }
        float[] c = currentSticker.getCorners();
        for (StickerIcon icon : icons) {
            icon.x = c[icon.gravity * 2];
            icon.y = c[icon.gravity * 2 + 1];
            // The first icon in list order whose circle contains the point is returned.
            if (icon.contains(x, y, iconRadius)) {
                return icon;
            }
        }
        return null;
    }

    // The topmost sticker under the point.
    private Sticker findSticker(float x, float y) {
        // The scan runs from the end of the list because later stickers are drawn above earlier
        // ones.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void constrain(Sticker sticker) {
        float[] center = sticker.getCenter();
        // Only the centre is pulled back, so up to half of the sticker can still hang outside.
        // Worked example: in a 500-wide view, centre x -20 gives dx 20, centre x 530 gives dx -30,
        // and centre x 250 gives dx 0.
        float dx = Math.max(0f, -center[0]) - Math.max(0f, center[0] - getWidth());
        float dy = Math.max(0f, -center[1]) - Math.max(0f, center[1] - getHeight());
        sticker.matrix.postTranslate(dx, dy);
    }
}
