/*
 * Robolectric tests that drive the page editor screen from its buttons to the saved page it hands
 * back. Each test builds the activity on a generated striped PNG whose path goes in the
 * "imageTest1" extra. It then clicks buttons or feeds activity results and checks the shown
 * bitmap, a render of the sticker layer, or the saved file, pixel by pixel. The helpers build
 * input images, drain the main looper after clicks so posted work has run, tap recycler rows,
 * render views and count near-colour pixels. Four of the five tests use native graphics mode so
 * that canvas drawing produces real pixels.
 */
package garderia.effect.effect.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import app.pdf.export.StorageHelper;
import garderia.effect.effect.R;
import garderia.effect.effect.sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EditDocActivityTest {
    /**
     * These are the two stripe colours. PNG keeps them exactly, so tests can compare pixels with
     * ==. The ID card test repeats LIGHT's components 240, 220, 160 as literals.
     */
    static final int LIGHT = Color.rgb(240, 220, 160), DARK = Color.rgb(30, 40, 110);

    /**
     * Runs every task queued on the paused main looper. Without it, work posted by setup or by a
     * click would not have happened yet when an assertion reads the view.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * The cast assumes the source view holds a BitmapDrawable. Any other drawable type throws
     * ClassCastException here.
     */
    static Bitmap shown(EditDocActivity a) { return ((BitmapDrawable) a.photoEditorView.getSource().getDrawable()).getBitmap(); }

    static Bitmap snap(View v) {
        // Uses the view's laid-out size. A view that has not been measured has zero width, and
        // createBitmap throws on that.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** A w x h PNG under external storage, in upright stripes of equal width, one per colour. */
    static File png(String name, int w, int h, int... stripes) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The stripe index is x * stripes.length / w with integer division. For example, w = 300
        // with two colours gives index 0 for x 0..149 and index 1 for x 150..299. Compressing to
        // PNG at quality 100 keeps the colours exact.
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) b.setPixel(x, y, stripes[x * stripes.length / w]);
        // Writes to the external storage root, so reusing a name overwrites the earlier file.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        return f;
    }

    static EditDocActivity open(File page) {
        // Runs create, start and resume with the page path in the "imageTest1" extra. It then
        // creates the cache folder that saving writes into and drains the looper so the page is
        // loaded before the test reads it.
        EditDocActivity a = Robolectric.buildActivity(EditDocActivity.class, new Intent().putExtra("imageTest1", page.getAbsolutePath())).setup().get();
        StorageHelper.createCacheDir(a);
        idle();
        return a;
    }

    static void tap(RecyclerView list, int position) {
        // Scrolling first makes the list bind a holder for the position.
        // findViewHolderForAdapterPosition returns null for an unbound row, and performClick would
        // then throw.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static boolean near(int c, int r, int g, int b) {
        // Each channel may differ by at most 11, which absorbs rounding from filters and scaling.
        // Alpha is not compared.
        return Math.abs(Color.red(c) - r) < 12 && Math.abs(Color.green(c) - g) < 12 && Math.abs(Color.blue(c) - b) < 12;
    }

    /** How many pixels of b are (nearly) the colour c. */
    static int count(Bitmap b, int c) {
        int n = 0;
        // Scans every pixel, so the cost grows with width times height. The callers pass small
        // pages or one-pixel strips.
        for (int y = 0; y < b.getHeight(); y++) for (int x = 0; x < b.getWidth(); x++) if (near(b.getPixel(x, y), Color.red(c), Color.green(c), Color.blue(c))) n++;
        return n;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editedPageGoesBackWithFilterAndStickers() throws Exception {
        // A 300 x 400 page: the left 150 columns are LIGHT and the right 150 are DARK. Point
        // (10,10) starts LIGHT.
        EditDocActivity a = open(png("page.png", 300, 400, LIGHT, DARK));
        assertEquals(LIGHT, shown(a).getPixel(10, 10));

        // Filters: a tap previews the filter, Back leaves the panel and reloads the page, Apply keeps it.
        a.findViewById(R.id.lv_filters).performClick();
        assertEquals(View.VISIBLE, a.filtersLayout.getVisibility());
        // Position 10 is the grey scale entry, matching the default case of the filter test's
        // switch. That is why its preview pixel must have equal channels.
        assertEquals(11, a.filterList.getAdapter().getItemCount());
        tap(a.filterList, 10);
        assertTrue(grey(shown(a).getPixel(10, 10)));
        a.findViewById(R.id.cancel_cont).performClick();
        idle();
        assertEquals(View.GONE, a.filtersLayout.getVisibility());
        assertEquals(LIGHT, shown(a).getPixel(10, 10));
        a.findViewById(R.id.lv_filters).performClick();
        // Position 4 is black and white. After Apply, the pixel 5 px in from the left edge must be
        // near white and the one 5 px in from the right edge near black, both at mid height.
        tap(a.filterList, 4);
        a.findViewById(R.id.tv_apply).performClick();
        idle();
        Bitmap applied = shown(a);
        assertEquals(View.GONE, a.filtersLayout.getVisibility());
        int mid = applied.getHeight() / 2;
        assertTrue(near(applied.getPixel(5, mid), 255, 255, 255) && near(applied.getPixel(applied.getWidth() - 5, mid), 0, 0, 0));

        // An art sticker, then the crop tool's region as a sticker.
        Bitmap before = snap(a.stickerView);
        a.findViewById(R.id.stickers).performClick();
        idle();
        tap(a.stickerList, 0);
        assertEquals(View.GONE, a.stickerList.getVisibility());
        Bitmap withArt = snap(a.stickerView);
        assertFalse(withArt.sameAs(before));
        // The crop tool opens over the page. The same submit_cont button that later finishes the
        // editor here only turns the cropped region into a sticker and closes the crop view, which
        // is why the activity is still not finishing.
        a.findViewById(R.id.background_remove).performClick();
        assertEquals(View.VISIBLE, a.cropView.getVisibility());
        a.findViewById(R.id.submit_cont).performClick();
        idle();
        assertEquals(View.GONE, a.cropView.getVisibility());
        Bitmap withCrop = snap(a.stickerView);
        assertFalse(withCrop.sameAs(withArt));
        assertFalse(a.isFinishing());

        // Text from TextnewActivity.
        a.findViewById(R.id.text).performClick();
        // The text button starts TextnewActivity for result code 5555. Robolectric does not launch
        // it, so the test builds it from the captured intent.
        ShadowActivity.IntentForResult text = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(5555, text.requestCode);
        TextnewActivity t = Robolectric.buildActivity(TextnewActivity.class, text.intent).setup().get();
        ((EditText) t.findViewById(R.id.edText)).setText("Hello");
        // Picks grid position 2. The static screenshot must then contain pixels of textColors[2],
        // which shows the chosen colour was actually drawn.
        t.textColorGrid.performItemClick(null, 2, 2);
        t.findViewById(R.id.imgTextOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        assertTrue(count(TextnewActivity.screenshot, TextnewActivity.textColors[2]) > 0);
        // The text screen's result intent is passed back unchanged. The sticker layer must then
        // differ from its state before the text was added.
        shadowOf(a).receiveResult(text.intent, Activity.RESULT_OK, shadowOf(t).getResultIntent());
        idle();
        assertFalse(snap(a.stickerView).sameAs(withCrop));

        // A gallery image becomes a sticker at its real size.
        File green = png("green.png", 120, 160, Color.GREEN);
        // Rows with bucket_display_name and _data columns, as the media store returns. The
        // provider registered under "media" returns this one row for every query, whatever the URI
        // or selection, so the gallery sees a single image in a "Pictures" folder.
        MatrixCursor images = new MatrixCursor(new String[]{"bucket_display_name", "_data"});
        images.addRow(new Object[]{"Pictures", green.getAbsolutePath()});
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] sa, String o) { return images; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] sa) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] sa) { return 0; }
        });
        a.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(505, gallery.requestCode);
        // The gallery screen is started for request 505. Tapping its first folder and then its
        // first image sets the result that is fed back to the editor.
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class, gallery.intent).setup().get();
        idle();
        tap(g.folderRecyclerView, 0);
        tap(g.subRecyclerView, 0);
        shadowOf(a).receiveResult(gallery.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        idle();

        // Done: the page with its stickers is written under the cache folder and handed back.
        a.findViewById(R.id.submit_cont).performClick();
        // With no panel open, submit_cont finishes the editor with RESULT_OK and a file path in
        // "editPath".
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String path = shadowOf(a).getResultIntent().getStringExtra("editPath");
        assertTrue(path, path.startsWith(StorageHelper.cacheDirPath));
        Bitmap out = BitmapFactory.decodeFile(path);
        View main = a.findViewById(R.id.lnr_main);
        // The saved image must be exactly as wide as the lnr_main layout.
        assertEquals(main.getWidth(), out.getWidth());
        // The green sticker is on top at 120 x 160, not squeezed to 150 x 150.
        assertEquals(120, count(Bitmap.createBitmap(out, 0, out.getHeight() / 2, out.getWidth(), 1), Color.GREEN), 3);
        assertEquals(160, count(Bitmap.createBitmap(out, out.getWidth() / 2, 0, 1, out.getHeight()), Color.GREEN), 3);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void idCardPageGoesBackToo() throws Exception {
        // The same page flow with "isIdcard" set. The saved page's centre must still be LIGHT
        // within tolerance.
        Intent i = new Intent().putExtra("imageTest1", png("page.png", 100, 100, LIGHT).getAbsolutePath()).putExtra("isIdcard", true);
        EditDocActivity a = Robolectric.buildActivity(EditDocActivity.class, i).setup().get();
        StorageHelper.createCacheDir(a);
        idle();
        a.findViewById(R.id.submit_cont).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bitmap out = BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringExtra("editPath"));
        assertTrue(near(out.getPixel(out.getWidth() / 2, out.getHeight() / 2), 240, 220, 160));
    }

    @Test
    public void eachFilterThumbnailChangesThePageAsNamedAndNoneRestoresIt() throws Exception {
        // Light edges, a dark middle band.
        EditDocActivity a = open(png("page.png", 100, 100, LIGHT, DARK, DARK, LIGHT));
        a.findViewById(R.id.lv_filters).performClick();
        // Four 25 px stripes put LIGHT at x 0..24 and 75..99 and DARK at x 25..74, so (10,50)
        // samples a light edge and (50,50) the dark middle. Positions are visited in the order 1
        // to 10 and then 0, so NONE comes last and must restore the original page. Each failure
        // message carries the filter's name and both sampled colours in hex.
        for (int i = 1; i <= 11; i++) {
            tap(a.filterList, i % 11);
            Bitmap b = shown(a);
            int l = b.getPixel(10, 50), d = b.getPixel(50, 50);
            String name = ((TextView) a.filterList.findViewHolderForAdapterPosition(i % 11).itemView.findViewById(R.id.txtFilterName)).getText()
                    + " " + Integer.toHexString(l) + " " + Integer.toHexString(d);
            switch (i % 11) {
                case 0: assertTrue(name, l == LIGHT && d == DARK); break;                                   // NONE
                case 1: assertTrue(name, Color.red(l) == 255 && Color.red(d) == 0); break;                  // AUTO FIX: levels stretched
                case 2: assertTrue(name, Color.blue(l) > 160 && Color.red(d) > 30 && Color.blue(d) > 110); break; // BRIGHTNESS
                case 3: assertTrue(name, Color.blue(l) > 160 && Color.blue(d) < 110); break;                 // CONTRAST
                case 4: assertTrue(name, l == Color.WHITE && d == Color.BLACK); break;                       // BLACK WHITE
                // Point (80,50) starts LIGHT. It must turn DARK because the middle band is
                // magnified outward.
                case 5: assertEquals(name, DARK, b.getPixel(80, 50)); break;                                 // FISH EYE: the middle grows
                case 6: assertTrue(name, d == DARK && Color.red(b.getPixel(0, 0)) < 120); break;             // VIGNETTE: dark corners
                case 7: assertTrue(name, Color.green(l) < 200 && Color.red(l) > 240 && Color.blue(l) > 160); break; // TINT: magenta
                case 8: assertTrue(name, l == Color.WHITE && Color.red(d) < 20 && grey(d)); break;           // DOCUMENT
                case 9: assertTrue(name, Color.blue(d) == 255 && Color.red(d) < 60 && Color.red(l) > 200); break; // DUE TONE
                default: assertTrue(name, grey(l) && grey(d) && l != LIGHT); break;                          // GRAY SCALE
            }
        }
    }

    /**
     * Requires exactly equal channels, with no tolerance, unlike near.
     */
    static boolean grey(int c) { return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c); }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void slidersRecolourThePageAsTheyMove() throws Exception {
        // A solid page of rgb(200, 80, 40), so any change of hue, saturation or level shows in a
        // single pixel.
        int c = Color.rgb(200, 80, 40);
        EditDocActivity a = open(png("page.png", 100, 100, c));
        View source = a.photoEditorView.getSource();
        SeekBar brightness = a.findViewById(R.id.sb_brightness), contrast = a.findViewById(R.id.sb_contrast);
        SeekBar hue = a.findViewById(R.id.sb_hue), saturation = a.findViewById(R.id.sb_saturation);
        // Each pair is an index into bars and a progress value. After each move, the centre pixel
        // of a fresh render of the source view goes into seen at the same index. The assertions
        // expect the original colour at brightness 100, contrast 0, hue 256 and saturation 256.
        int[][] moves = {{0, 100}, {0, 200}, {0, 0}, {1, 0}, {1, 100}, {2, 384}, {2, 256}, {3, 0}, {3, 256}, {3, 512}};
        SeekBar[] bars = {brightness, contrast, hue, saturation};
        int[] seen = new int[moves.length];
        for (int i = 0; i < moves.length; i++) {
            bars[moves[i][0]].setProgress(moves[i][1]);
            seen[i] = snap(source).getPixel(source.getWidth() / 2, source.getHeight() / 2);
        }
        String all = Arrays.toString(seen);
        assertTrue(all, near(seen[0], 200, 80, 40) && near(seen[1], 255, 255, 255) && near(seen[2], 0, 0, 0));  // brightness: 100 neutral
        assertTrue(all, near(seen[3], 200, 80, 40) && Color.red(seen[4]) == 255 && Color.green(seen[4]) < 60);  // contrast: 0 neutral
        assertTrue(all, Color.red(seen[5]) < Color.blue(seen[5]) && near(seen[6], 200, 80, 40));               // hue: 384 is 180 degrees
        // Saturation 0 must give a grey pixel, 256 the original colour, and 512 a stronger red:
        // red 255 and green under 60.
        assertTrue(all, grey(seen[7]) && near(seen[8], 200, 80, 40) && Color.green(seen[9]) < 60 && Color.red(seen[9]) == 255); // saturation
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stickerIconsFlipResizeAndDeleteAndADragMovesIt() throws Exception {
        EditDocActivity a = open(png("page.png", 100, 100, Color.WHITE));
        // Cancelled pickers add nothing.
        for (int button : new int[]{R.id.gallery, R.id.text, R.id.gallery}) {
            a.findViewById(button).performClick();
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        }
        StickerView v = a.stickerView;
        assertEquals(0, count(snap(v), Color.RED));
        File redBlue = png("rb.png", 100, 60, Color.RED, Color.BLUE);
        a.findViewById(R.id.gallery).performClick();
        // An OK result whose "ImageSticker" extra is a 100 x 60 image, red in the left half and
        // blue in the right, is added as a sticker.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("ImageSticker", redBlue.getAbsolutePath()));
        idle();
        // The sticker is centred, so 25 px left of centre falls in its red half. The icon touches
        // are at its corners, 50 px and 30 px from the centre.
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        assertEquals(Color.RED, snap(v).getPixel((int) cx - 25, (int) cy));
        // A tap on the flip icon mirrors the sticker. Blue is now on the left and red on the
        // right.
        touch(v, cx + 50, cy - 30, cx + 50, cy - 30);                       // flip icon, right-top
        assertEquals(Color.BLUE, snap(v).getPixel((int) cx - 25, (int) cy));
        // Dragging from the centre moves the sticker by (-60, +40). Its old right half becomes
        // transparent (pixel 0), and red is found 25 px right of the new centre.
        touch(v, cx, cy, cx - 60, cy + 40);                                 // drag the sticker
        Bitmap moved = snap(v);
        assertEquals(0, moved.getPixel((int) cx + 25, (int) cy));
        assertEquals(Color.RED, moved.getPixel((int) cx - 60 + 25, (int) cy + 40));
        // After the move, the bottom-right corner icon sits at (cx-10, cy+70). Dragging it to
        // (cx+40, cy+100) doubles its offset from the new centre, from (50,30) to (100,60). The
        // red right half then reaches 75 px right of that centre.
        touch(v, cx - 10, cy + 70, cx + 40, cy + 100);                      // resize icon, right-bottom: twice as far out
        assertEquals(Color.RED, snap(v).getPixel((int) cx - 60 + 75, (int) cy + 40));
        // The top-left corner of the doubled sticker is (cx-60-100, cy+40-60), which is (cx-160,
        // cy-20). A tap on the delete icon there must leave no red or blue.
        touch(v, cx - 160, cy - 20, cx - 160, cy - 20);                     // delete icon, left-top
        assertEquals(0, count(snap(v), Color.RED) + count(snap(v), Color.BLUE));
    }

    /** One finger: down at (x0, y0), a move to (x1, y1), up there. */
    static void touch(View v, float x0, float y0, float x1, float y1) {
        // The events are stamped at 0, 10 and 20 ms with one pointer and no meta state. The down
        // and move events go to the view in order, so a drag is seen as one gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
