/*
 * Robolectric tests of the editor's highlight brush. Each test opens the editor through
 * SignaruteCropActivityTest.openEditor and shows that a stroke records nothing until the highlight
 * button puts the brush view into drawing mode. It then draws horizontal strokes with synthetic
 * touch events. One test checks that Back leaves drawing mode without finishing and that the
 * stroke shows in the saved page. The other checks each recorded path's paint after setting
 * colour, opacity and size, along with undo, redo, eraser size and clear.
 */
package garderia.effect.effect.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.app.AlertDialog;
import com.flask.colorpicker.ColorPickerView;
import garderia.effect.effect.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The highlight brush of the page editor. */
@RunWith(RobolectricTestRunner.class)
public class HighlightBrushTest {
  static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  static void stroke(View v, float y) {
    // Draws one horizontal gesture at height y: down at x 20, moves to 100 and 200, and up at 250.
    // Events are stamped 10 ms apart from the current uptime.
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, y, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 250, y, 0));
  }

  static EditDocActivity openBrush() throws Exception {
    EditDocActivity a = SignaruteCropActivityTest.openEditor();
    idle();
    stroke(a.brushView, 50);
    // This stroke is drawn before the highlight button, and it must leave drawnPaths empty.
    assertTrue(a.brushView.drawnPaths.isEmpty());
    a.findViewById(R.id.create_highlight).performClick();
    assertTrue(a.brushView.getBrushDrawingMode());
    assertEquals(View.VISIBLE, a.findViewById(R.id.lv_menu_freedrawview).getVisibility());
    assertEquals(View.VISIBLE, a.findViewById(R.id.lv_bottom_freedraw_menu).getVisibility());
    assertEquals(View.GONE, a.bottomMenu.getVisibility());
    return a;
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void strokeIsKeptInTheSavedPage() throws Exception {
    EditDocActivity a = openBrush();
    stroke(a.brushView, 80);
    // While drawing, Back must only close the brush menus and restore the bottom menu, not leave
    // the editor.
    a.onBackPressed();
    assertFalse(a.brushView.getBrushDrawingMode());
    assertEquals(View.GONE, a.findViewById(R.id.lv_menu_freedrawview).getVisibility());
    assertEquals(View.VISIBLE, a.bottomMenu.getVisibility());
    assertFalse(a.isFinishing());
    a.findViewById(R.id.submit_cont).performClick();
    assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    Bitmap page = BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringExtra("editPath"));
    // Counts pixels of the saved page whose red channel is under 60. More than 2000 are required
    // for the stroke to count as saved.
    int dark = 0;
    for (int y = 0; y < page.getHeight(); y++)
      for (int x = 0; x < page.getWidth(); x++) if (Color.red(page.getPixel(x, y)) < 60) dark++;
    assertTrue("brush stroke missing from the saved page: " + dark, dark > 2000);
  }

  @Test
  public void colourOpacitySizeUndoEraserAndClear() throws Exception {
    EditDocActivity a = openBrush();
    a.alphaSlider.setProgress(128);
    // The expected widths fit 12 + 2 × progress. Progress 9 gives a stroke width of 30, progress 2
    // gives 16, and progress 4 gives an eraser size of 20.
    a.thicknessSlider.setProgress(9);
    a.colorButton.performClick();
    idle();
    AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
    ColorPickerView wheel = find((ViewGroup) picker.getWindow().getDecorView());
    long t = SystemClock.uptimeMillis();
    // The wheel is split into a 20 by 20 grid. The single ACTION_UP lands half a cell across and
    // two and a half cells down, and the assertions expect that point to pick red.
    float cell = wheel.getWidth() / 20f;
    wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cell / 2, cell * 2.5f, 0));
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    stroke(a.brushView, 50);
    Paint p = a.brushView.drawnPaths.get(0).paint;
    // The alpha byte is masked off because opacity is set separately and checked as 128 on the
    // next line.
    assertEquals(Color.RED & 0xFFFFFF, p.getColor() & 0xFFFFFF);
    assertEquals(128, p.getAlpha());
    assertEquals(30f, p.getStrokeWidth(), 0);
    // Undo takes the stroke back and turns the size slider to the eraser size; Redo turns it back to the brush.
    a.findViewById(R.id.btn_undo).performClick();
    assertTrue(a.brushView.drawnPaths.isEmpty());
    assertEquals(1, a.brushView.redoPaths.size());
    // After Undo, the size slider sets the eraser, so progress 4 changes the eraser size to 20.
    // The next stroke still gets the brush width of 30.
    a.thicknessSlider.setProgress(4);
    assertEquals(20f, a.brushView.getEraserSize(), 0);
    stroke(a.brushView, 60);
    assertEquals(30f, a.brushView.drawnPaths.get(0).paint.getStrokeWidth(), 0);
    // Redo returns the slider to the brush. Progress 2 then gives the new path, the second in
    // drawnPaths, a width of 16.
    a.findViewById(R.id.btn_redo).performClick();
    a.thicknessSlider.setProgress(2);
    stroke(a.brushView, 70);
    assertEquals(16f, a.brushView.drawnPaths.get(1).paint.getStrokeWidth(), 0);
    a.findViewById(R.id.btn_clear_all).performClick();
    assertTrue(a.brushView.drawnPaths.isEmpty() && a.brushView.redoPaths.isEmpty());
  }

  static ColorPickerView find(ViewGroup g) {
    // Depth-first search over the dialog's views. It returns the first ColorPickerView in child
    // order, or null if the tree has none.
    for (int i = 0; i < g.getChildCount(); i++) {
      View v = g.getChildAt(i);
      if (v instanceof ColorPickerView) return (ColorPickerView) v;
      if (v instanceof ViewGroup && find((ViewGroup) v) != null) return find((ViewGroup) v);
    }
    return null;
  }
}
