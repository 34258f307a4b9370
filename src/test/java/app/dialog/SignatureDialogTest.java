/*
 * Robolectric tests for the editor's signature dialogs. They cover opening the dialogs from the
 * editor's button, their closing when the activity is recreated, a drawn signature turning into a
 * sticker, undo/redo/clear with their counters, and per-stroke paint settings. The helpers
 * synthesise three-event touch strokes and drain the main looper so posted work finishes before
 * assertions.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import app.ui.DrawnPath;
import garderia.effect.effect.Activity.EditDocActivity;
import garderia.effect.effect.Activity.SignaruteCropActivityTest;
import garderia.effect.effect.R;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import photo.editor.core.sticker.Sticker;

@RunWith(RobolectricTestRunner.class)
public class SignatureDialogTest {
  /**
   * Runs every task queued on the main looper, which Robolectric holds until it is idled.
   */
  static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  static EditDocActivity openEditor() throws Exception {
    EditDocActivity a = SignaruteCropActivityTest.openEditor();
    idle();
    return a;
  }

  /**
   * Sends a down, one move at the midpoint and an up, 10 ms apart.
   */
  static void stroke(View v, float x0, float y0, float x1, float y1) {
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
  }

  static <T> T fragment(EditDocActivity a, Class<T> cls) {
    // Returns the first attached fragment of the class, or null.
    for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
    return null;
  }

  /** The editor's signature button, then "signature" in the option dialog. */
  static SignatureDialog openSignature(EditDocActivity a) {
    a.findViewById(R.id.signature).performClick();
    idle();
    // The option dialog's view with id etPDFName is the entry that opens the signature dialog.
    fragment(a, SignatureOptionDialog.class).dialog.findViewById(R.id.etPDFName).performClick();
    idle();
    return fragment(a, SignatureDialog.class);
  }

  /** Recreated (rotation) with the option or the signature dialog up: it closes, and the button opens them again. */
  @Test
  public void dialogsCloseWhenTheEditorIsRecreated() throws Exception {
    // The controller is built from the editor's intent so that the test can call recreate on it.
    ActivityController<EditDocActivity> c = Robolectric.buildActivity(EditDocActivity.class, openEditor().getIntent()).setup();
    c.get().findViewById(R.id.signature).performClick();
    c.recreate();
    idle();
    assertNull(fragment(c.get(), SignatureOptionDialog.class));
    openSignature(c.get());
    c.recreate();
    idle();
    assertNull(fragment(c.get(), SignatureDialog.class));
    assertNotNull(openSignature(c.get()).dialog);
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void drawnSignatureBecomesStickerOnOk() throws Exception {
    EditDocActivity a = openEditor();
    SignatureDialog d = openSignature(a);
    stroke(d.drawView, 20, 20, 200, 100);
    // AsyncTask work then runs inline, so the sticker exists by the time the click and idle
    // return.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    d.yesButton.performClick();
    idle();
    assertFalse(d.dialog.isShowing());
    // The sticker list is private to StickerView and is read through reflection.
    List<Sticker> stickers = ReflectionHelpers.getField(a.stickerView, "stickers");
    assertEquals(1, stickers.size());
    Bitmap sig = ((BitmapDrawable) stickers.get(0).getDrawable()).getBitmap();
    assertEquals(d.drawView.getWidth(), sig.getWidth());
    // (110,60) is the midpoint of the stroke from (20,20) to (200,100), so the pixel there must be
    // inked. A pixel near the bottom-left corner must stay transparent.
    assertEquals(Color.BLACK, sig.getPixel(110, 60));
    assertEquals(Color.TRANSPARENT, sig.getPixel(5, sig.getHeight() - 5));
  }

  @Test
  public void undoRedoAndClearMoveStrokesAndShowTheCounts() throws Exception {
    SignatureDialog d = openSignature(openEditor());
    View undo = d.dialog.findViewById(R.id.btn_undo), redo = d.dialog.findViewById(R.id.btn_redo);
    // Draws three horizontal strokes at y = 10, 30 and 50.
    for (int i = 0; i < 3; i++) stroke(d.drawView, 10, 10 + 20 * i, 100, 10 + 20 * i);
    DrawnPath a = d.drawView.paths.get(0), b = d.drawView.paths.get(1), c = d.drawView.paths.get(2);
    assertCounts(d, 3, 0);
    undo.performClick();
    undo.performClick();
    assertEquals(Arrays.asList(a), d.drawView.paths);
    // Undo appends to undonePaths, and redo takes from its end, as the next assertion shows.
    assertEquals(Arrays.asList(c, b), d.drawView.undonePaths);
    assertCounts(d, 1, 2);
    redo.performClick();
    assertEquals(Arrays.asList(a, b), d.drawView.paths);
    assertCounts(d, 2, 1);
    // Clear keeps everything for redo; redo then brings the cleared strokes back in drawing order.
    d.dialog.findViewById(R.id.btn_clear_all).performClick();
    assertEquals(Arrays.asList(c, b, a), d.drawView.undonePaths);
    assertCounts(d, 0, 3);
    undo.performClick();
    // With no strokes left, undo changes nothing.
    assertCounts(d, 0, 3);
    // The fourth redo runs with an empty redo list and must change nothing.
    for (int i = 0; i < 4; i++) redo.performClick();
    assertEquals(Arrays.asList(a, b, c), d.drawView.paths);
    assertCounts(d, 3, 0);
  }

  static void assertCounts(SignatureDialog d, int undo, int redo) {
    assertEquals(String.valueOf(undo), d.undoCountView.getText().toString());
    assertEquals(String.valueOf(redo), d.redoCountView.getText().toString());
  }

  @Test
  public void colourAlphaAndWidthApplyToTheNextStrokes() throws Exception {
    SignatureDialog d = openSignature(openEditor());
    // These are the defaults before any change: full opacity and thickness step 3.
    assertEquals(255, d.alphaSeekBar.getProgress());
    assertEquals(3, d.thicknessSeekBar.getProgress());
    stroke(d.drawView, 10, 10, 100, 10);
    d.alphaSeekBar.setProgress(100);
    d.thicknessSeekBar.setProgress(5);
    d.colorButton.performClick();
    idle();
    AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
    // Accepting the picker with its initial selection is expected to give red.
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertFalse(picker.isShowing());
    stroke(d.drawView, 10, 40, 100, 40);
    DrawnPath first = d.drawView.paths.get(0), next = d.drawView.paths.get(1);
    // The first stroke keeps the paint it was drawn with. Thickness step 3 is expected as width
    // 10f, and step 5 as 14f.
    assertEquals(Arrays.asList(Color.BLACK, 255, 10f), Arrays.asList(first.paintColor, first.paintAlpha, first.paintWidth));
    assertEquals(Arrays.asList(Color.RED, 100, 14f), Arrays.asList(next.paintColor, next.paintAlpha, next.paintWidth));
  }
}
