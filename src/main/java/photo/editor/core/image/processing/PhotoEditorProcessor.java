/*
 * Saves a PhotoEditorView as an image file and filters the bitmap of its source ImageView. process
 * renders the whole view into an ARGB bitmap, optionally leaves the background out and trims the
 * result to its drawn pixels, then compresses it to the given path and reports through the
 * callback. FilterView keeps both the unfiltered bitmap and the bitmap it last set, so it can tell
 * a newly loaded image from its own output. Every filter copies the pixels into an int array,
 * changes them there and writes them into a new bitmap.
 */
package photo.editor.core.image.processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.FileOutputStream;

import app.filter.model.FilterType;

import garderia.effect.effect.PhotoEditer.Editer.PhotoEditorView;

/**
 * Edits the image of a PhotoEditorView: filterView filters it, process saves the view as a file.
 */
public class PhotoEditorProcessor {
    private final PhotoEditorView editorView;
    /**
     * Created once in the constructor from the view's source, so it always filters that ImageView.
     */
    public final FilterView filterView;

    public static class Builder {
        final Context context;
        final PhotoEditorView editorView;

        public Builder(Context context, PhotoEditorView editorView) {
            this.context = context;
            this.editorView = editorView;
        }
    }

    /**
     * Each call to process ends in exactly one of these two methods.
     */
    public interface ProcessCallback {
        void onSuccess(String path);

        void onFailure(Exception e);
    }

    public PhotoEditorProcessor(Builder builder) {
        this.editorView = builder.editorView;
        this.filterView = new FilterView(builder.editorView.getSource());
    }

    /**
     * Draws the editor view into a bitmap and writes it to outPath, as PNG when the name ends in
     * ".png" and as JPEG otherwise. The callback runs before this returns.
     */
    public void process(String outPath, ProcessSettings settings, ProcessCallback callback) {
        try {
            // Before layout the view's size is 0, so createBitmap throws. The exception is caught
            // below and reported through onFailure.
            Bitmap bitmap = Bitmap.createBitmap(editorView.getWidth(), editorView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (settings.transparent) {
                // Without its background the view leaves transparent margins around the image;
                // they are cut away so that a JPEG does not turn them black.
                Drawable background = editorView.getBackground();
                editorView.setBackground(null);
                editorView.draw(canvas);
                // The original background is put back after drawing, so the view on screen keeps
                // it.
                editorView.setBackground(background);
                bitmap = trimTransparent(bitmap);
            } else {
                editorView.draw(canvas);
            }
            FileOutputStream out = new FileOutputStream(outPath);
            // The format is chosen by file name, ignoring case, so "Out.PNG" is saved as PNG. The
            // quality value matters only for JPEG, since PNG is lossless.
            bitmap.compress(outPath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    settings.highQuality ? 100 : 80, out);
            out.close();
            // Both callbacks run on the caller's thread.
            callback.onSuccess(outPath);
        } catch (Exception e) {
            // Any Exception is reported here, whether from file I/O or from an invalid bitmap
            // size.
            callback.onFailure(e);
        }
    }

    // The smallest part of bitmap that holds every pixel with alpha above 0; all of it if none.
    static Bitmap trimTransparent(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        // The box starts out empty (left = w, right = -1), so the first pixel with any alpha sets
        // all four bounds.
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(px[y * w + x]) > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right stays -1 only when no pixel has any alpha; the same bitmap is then returned
        // uncropped.
        if (right < 0) {
            return bitmap;
        }
        // The bounds are inclusive, hence the +1. A single visible pixel at (3,5) yields a 1x1
        // bitmap taken from (3,5).
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * Applies a FilterType to the source image. The unfiltered image is kept, so each filter
     * starts from it and NONE brings it back. An image set on the view from elsewhere becomes the
     * new unfiltered image.
     */
    public static class FilterView {
        private final ImageView source;
        /**
         * original holds the unfiltered bitmap, and shown holds the bitmap this class last put
         * into source.
         */
        private Bitmap original;
        private Bitmap shown;

        FilterView(ImageView source) {
            this.source = source;
        }

        public void setFilterEffect(FilterType type) {
            Drawable drawable = source.getDrawable();
            // This also returns when the view has no drawable, because instanceof is false for
            // null.
            if (!(drawable instanceof BitmapDrawable)) {
                return;
            }
            Bitmap current = ((BitmapDrawable) drawable).getBitmap();
            // The check compares references. On the first call shown is null, so the current
            // bitmap is taken as the original.
            if (current != shown) {
                original = current;
            }
            // Because every filter starts from original, filters replace one another instead of
            // stacking.
            shown = type == FilterType.NONE ? original : apply(original, type);
            source.setImageBitmap(shown);
        }

        static Bitmap apply(Bitmap src, FilterType type) {
            int w = src.getWidth();
            int h = src.getHeight();
            int[] px = new int[w * h];
            // The pixels are copied out, so src is not changed. Every case edits only this array.
            src.getPixels(px, 0, w, 0, 0, w, h);
            ColorMatrix cm = new ColorMatrix();
            switch (type) {
                case AUTO_FIX:
                    autoLevels(px);
                    break;
                case BRIGHTNESS:
                    // Worked example: each channel is multiplied by 1.4, so 100 becomes 140 and
                    // 200 becomes 280, which clamps to 255. Alpha is unchanged.
                    cm.setScale(1.4f, 1.4f, 1.4f, 1f);
                    matrix(px, cm);
                    break;
                case CONTRAST:
                    // Scale 1.5 around mid-grey: 127.5 * 1.5 - 63.75 = 127.5.
                    cm.set(new float[]{1.5f, 0, 0, 0, -63.75f, 0, 1.5f, 0, 0, -63.75f, 0, 0, 1.5f, 0, -63.75f, 0, 0, 0, 1, 0});
                    matrix(px, cm);
                    break;
                case BLACK_WHITE:
                    for (int i = 0; i < px.length; i++) {
                        // Alpha is kept and every colour becomes pure white or pure black. A
                        // luminance of 127 gives black, and 128 gives white.
                        px[i] = (px[i] & 0xFF000000) | (luminance(px[i]) >= 128 ? 0xFFFFFF : 0);
                    }
                    break;
                case FISH_EYE:
                    // fishEye returns a new array rather than editing px in place.
                    px = fishEye(px, w, h);
                    break;
                case VIGNETTE:
                    for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                            float nx = (2f * x - w) / w;
                            float ny = (2f * y - h) / h;
                            // 1 at the centre, 0.4 in the corners.
                            float f = 1f - 0.3f * (nx * nx + ny * ny);
                            int c = px[y * w + x];
                            // Worked example: a pixel at the middle of the left edge has nx = -1
                            // and ny ≈ 0, so f = 0.7 and a red of 200 becomes 140.
                            px[y * w + x] = Color.argb(Color.alpha(c), (int) (Color.red(c) * f), (int) (Color.green(c) * f), (int) (Color.blue(c) * f));
                        }
                    }
                    break;
                case TINT:
                    // 30% magenta over the image.
                    cm.set(new float[]{0.7f, 0, 0, 0, 76.5f, 0, 0.7f, 0, 0, 0, 0, 0, 0.7f, 0, 76.5f, 0, 0, 0, 1, 0});
                    matrix(px, cm);
                    break;
                case DOCUMENT:
                    // Grey, with paper pushed to white and ink to black (levels 40..200).
                    for (int i = 0; i < px.length; i++) {
                        // Worked example: luminance 40 maps to 0, luminance 120 to 80 * 255 / 160
                        // = 127 by integer division, and 200 or more maps to 255 after clamping.
                        int l = Math.max(0, Math.min(255, (luminance(px[i]) - 40) * 255 / 160));
                        px[i] = Color.argb(Color.alpha(px[i]), l, l, l);
                    }
                    break;
                case DUE_TONE:
                    // Two tones: dark parts blue, light parts white.
                    for (int i = 0; i < px.length; i++) {
                        int l = luminance(px[i]);
                        // Blue stays at 255 while red and green follow the luminance, so black
                        // becomes (0,0,255) and white stays white.
                        px[i] = Color.argb(Color.alpha(px[i]), l, l, 255);
                    }
                    break;
                case GRAY_SCALE:
                    cm.setSaturation(0f);
                    matrix(px, cm);
                    break;
                default:
                    break;
            }
            // The result is always ARGB_8888, whatever the source's config. A type with no case
            // here gives an unchanged copy.
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(px, 0, w, 0, 0, w, h);
            return result;
        }

        static int luminance(int c) {
            // The weights are 0.299, 0.587 and 0.114 in thousandths. The result stays within
            // 0..255 (white gives 255), so it can index a 256-entry histogram.
            return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
        }

        static void matrix(int[] px, ColorMatrix cm) {
            // The array is the 4x5 matrix in row order: rows R, G, B, A, each with factors for r,
            // g, b and a plus an offset. Color.argb takes alpha first, so the alpha row
            // (m[15..19]) is passed first.
            float[] m = cm.getArray();
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c), a = Color.alpha(c);
                px[i] = Color.argb(clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]),
                        clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
                        clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
                        clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
            }
        }

        static int clamp(float v) {
            // Values are truncated, so 254.9 becomes 254.
            return v < 0 ? 0 : v > 255 ? 255 : (int) v;
        }

        // Stretches the levels so that the darkest and lightest 0.5% of pixels become black and white.
        static void autoLevels(int[] px) {
            int[] hist = new int[256];
            for (int c : px) {
                hist[luminance(c)]++;
            }
            // 0.5% of the pixel count, rounded down: 10000 pixels give 50. With fewer than 200
            // pixels the cut is 0.
            int cut = px.length / 200;
            int lo = 0, hi = 255, sum = 0;
            // The loop stops at the first level where the running count exceeds the cut. Worked
            // example: with a cut of 50, hist[0] = 30 and hist[1] = 30, the sum reaches 30 (not
            // above 50), then 60, so lo stops at 1.
            while (lo < 255 && (sum += hist[lo]) <= cut) {
                lo++;
            }
            sum = 0;
            while (hi > 0 && (sum += hist[hi]) <= cut) {
                hi--;
            }
            // This covers an image with only one luminance level. The image is left as it is, and
            // the division by zero below is avoided.
            if (hi <= lo) {
                return;
            }
            float scale = 255f / (hi - lo);
            // Maps lo to 0 and hi to 255. Worked example: with lo 20 and hi 220 the scale is
            // 1.275, so 120 becomes (120 - 20) * 1.275 = 127.5, stored as 127.
            ColorMatrix cm = new ColorMatrix(new float[]{scale, 0, 0, 0, -lo * scale, 0, scale, 0, 0, -lo * scale, 0, 0, scale, 0, -lo * scale, 0, 0, 0, 1, 0});
            matrix(px, cm);
        }

        // Barrel lens: the middle is magnified twice, the edge of the inscribed ellipse stays put.
        static int[] fishEye(int[] px, int w, int h) {
            // Working on a copy means every sample is read from the unmodified pixels. Pixels at
            // the exact centre or outside the ellipse keep their values.
            int[] out = px.clone();
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    float nx = (2f * x - w) / w;
                    float ny = (2f * y - h) / h;
                    float r = (float) Math.sqrt(nx * nx + ny * ny);
                    // r = 0 is skipped because k divides by r. r >= 1 lies outside the inscribed
                    // ellipse.
                    if (r > 0f && r < 1f) {
                        // k is the ratio of sample radius to pixel radius. Near the centre it
                        // tends to 1/2. At r = 0.6: sqrt(0.64) = 0.8 and (0.6 + 0.2) / 2 / 0.6 =
                        // 0.667, so the pixel is sampled from radius 0.4. At r = 1, k = 1.
                        float k = (r + (1f - (float) Math.sqrt(1f - r * r))) / 2f / r;
                        // The min keeps the rounded source index inside the image when the mapped
                        // point reaches the right or bottom edge.
                        int sx = Math.min(w - 1, (int) ((nx * k + 1f) * w / 2f));
                        int sy = Math.min(h - 1, (int) ((ny * k + 1f) * h / 2f));
                        out[y * w + x] = px[sy * w + sx];
                    }
                }
            }
            return out;
        }
    }
}
