// Stand-in for steelkiwi cropiwa com.steelkiwi.cropiwa.CropIwaView (library, and the app's fork of it, not served):
// shows the image fitted into the view with a crop frame over it (at first the whole image minus a 10% margin on
// each side); dragging inside the frame moves it, dragging a corner resizes it when the overlay config allows
// dynamic crop. setImage(bitmap) sets the image (null clears it); the fork's crop(file, callback) writes the framed
// part of the image as PNG to the file, then hands its path to the callback's onCroppedRegionSaved.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.steelkiwi.cropiwa.config.ConfigChangeListener;
import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unlike the library's CropIwaView, the image cannot be zoomed or panned here; only the crop frame
 * moves, and no aspect ratio is ever kept.
 */
public class CropIwaView extends FrameLayout {
    private static final float MARGIN = 0.1f;
    /**
     * The frame's smallest side is 5% of the image's matching side, where the library takes its
     * minimum size in dp from the overlay config.
     */
    private static final float MIN_SIZE = 0.05f;
    private static final int MAX_SIDE = 2048;

    private final CropIwaOverlayConfig overlayConfig = new CropIwaOverlayConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The crop frame in fractions of the image's width and height. */
    private final RectF cropArea = new RectF(MARGIN, MARGIN, 1 - MARGIN, 1 - MARGIN);
    private Bitmap bitmap;
    private int dragCorner = -1;
    private boolean dragFrame;
    private float lastX, lastY;

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        overlayConfig.addConfigChangeListener(new ConfigChangeListener() {
            @Override
            public void onConfigChanged() {
                invalidate();
            }
        });
    }

    public CropIwaOverlayConfig configureOverlay() {
        return overlayConfig;
    }

    /**
     * Decodes on the calling thread and only prints an IOException, where the library loads the
     * image in the background and passes errors to its error listener.
     */
    public void setImageUri(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContext().getContentResolver().openInputStream(uri);
            setImage(BitmapFactory.decodeStream(in, null, options));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropArea.set(MARGIN, MARGIN, 1 - MARGIN, 1 - MARGIN);
        invalidate();
    }

    /**
     * Crops and writes the PNG on the calling thread, where the library's crop saves in a
     * background task.
     */
    public void crop(File target, CropSaveCompleteListener callback) {
        if (bitmap == null) {
            return;
        }
        int left = Math.round(cropArea.left * bitmap.getWidth());
        int top = Math.round(cropArea.top * bitmap.getHeight());
        int width = Math.max(1, Math.min(Math.round(cropArea.width() * bitmap.getWidth()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(cropArea.height() * bitmap.getHeight()), bitmap.getHeight() - top));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        try (FileOutputStream out = new FileOutputStream(target)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        callback.onCroppedRegionSaved(target.getAbsolutePath());
    }

    /** Where the image is drawn: fitted into the view and centred. */
    private RectF imageRect() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        return new RectF(left, top, left + w, top + h);
    }

    private RectF frameRect(RectF image) {
        return new RectF(image.left + cropArea.left * image.width(), image.top + cropArea.top * image.height(),
                image.left + cropArea.right * image.width(), image.top + cropArea.bottom * image.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF image = imageRect();
        canvas.drawBitmap(bitmap, null, image, paint);
        RectF frame = frameRect(image);
        paint.setStyle(Paint.Style.FILL);
        if (Color.alpha(overlayConfig.getOverlayColor()) != 0) {
            paint.setColor(overlayConfig.getOverlayColor());
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        }
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        if (Color.alpha(overlayConfig.getGridColor()) != 0) {
            paint.setColor(overlayConfig.getGridColor());
            paint.setStrokeWidth(density);
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3, y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, paint);
                canvas.drawLine(frame.left, y, frame.right, y, paint);
            }
        }
        if (Color.alpha(overlayConfig.getBorderColor()) != 0) {
            paint.setColor(overlayConfig.getBorderColor());
            paint.setStrokeWidth(2 * density);
            canvas.drawRect(frame, paint);
        }
        if (Color.alpha(overlayConfig.getCornerColor()) != 0) {
            paint.setColor(overlayConfig.getCornerColor());
            paint.setStrokeWidth(4 * density);
            float len = 16 * density;
            for (int corner = 0; corner < 4; corner++) {
                float x = corner % 2 == 0 ? frame.left : frame.right, y = corner < 2 ? frame.top : frame.bottom;
                float dx = corner % 2 == 0 ? len : -len, dy = corner < 2 ? len : -len;
                canvas.drawLine(x, y, x + dx, y, paint);
                canvas.drawLine(x, y, x, y + dy, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        RectF image = imageRect();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF frame = frameRect(image);
                float touchSlop = 32 * getResources().getDisplayMetrics().density;
                dragCorner = -1;
                if (overlayConfig.isDynamicCrop()) {
                    for (int corner = 0; corner < 4; corner++) {
                        float cx = corner % 2 == 0 ? frame.left : frame.right, cy = corner < 2 ? frame.top : frame.bottom;
                        if (Math.hypot(x - cx, y - cy) < touchSlop) {
                            dragCorner = corner;
                        }
                    }
                }
                dragFrame = dragCorner < 0 && frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = (x - lastX) / image.width(), dy = (y - lastY) / image.height();
                if (dragCorner >= 0) {
                    if (dragCorner % 2 == 0) {
                        cropArea.left = Math.max(0, Math.min(cropArea.left + dx, cropArea.right - MIN_SIZE));
                    } else {
                        cropArea.right = Math.min(1, Math.max(cropArea.right + dx, cropArea.left + MIN_SIZE));
                    }
                    if (dragCorner < 2) {
                        cropArea.top = Math.max(0, Math.min(cropArea.top + dy, cropArea.bottom - MIN_SIZE));
                    } else {
                        cropArea.bottom = Math.min(1, Math.max(cropArea.bottom + dy, cropArea.top + MIN_SIZE));
                    }
                } else if (dragFrame) {
                    cropArea.offset(Math.max(-cropArea.left, Math.min(dx, 1 - cropArea.right)), Math.max(-cropArea.top, Math.min(dy, 1 - cropArea.bottom)));
                }
                invalidate();
                break;
            default:
                dragCorner = -1;
                dragFrame = false;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** The fork's crop callback: receives the path of the saved crop. */
    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(String path);
    }
}
