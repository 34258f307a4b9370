/*
 * Tests of the signature-crop flow under Robolectric with native graphics. An editor is opened on
 * a page image written to emulated external storage. Its signature button and the option dialog
 * start the crop activity for request 506, and the crop activity's own image pick, request 1, is
 * answered with a made-up result. The main looper is drained after each click or result so posted
 * work has run before the asserts. One test also calls removeBackground directly on a one-row
 * bitmap.
 */
package garderia.effect.effect.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.dialog.SignatureOptionDialog;
import garderia.effect.effect.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import photo.editor.core.sticker.Sticker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignaruteCropActivityTest {
  /**
   * Clicks and results post work to the paused main looper, so every assert that follows one of
   * them needs this drain first.
   */
  static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  /**
   * Writes the bitmap as lossless PNG under the shadowed storage root, replacing any file of that
   * name, so an activity can be given a real path or file Uri.
   */
  public static File png(String name, Bitmap b) throws Exception {
    File f = new File(Environment.getExternalStorageDirectory(), name);
    try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    return f;
  }

  /** The editor's signature button, then "crop" in the option dialog: SignaruteCropActivity for result 506. */
  static ShadowActivity.IntentForResult openCrop(EditDocActivity editor) {
    editor.findViewById(R.id.signature).performClick();
    idle();
    // The option dialog is reached only through the fragment manager. If it was never added,
    // nothing is clicked and the request-code check below fails.
    for (Fragment f : editor.getSupportFragmentManager().getFragments())
      if (f instanceof SignatureOptionDialog) ((SignatureOptionDialog) f).dialog.findViewById(R.id.etPDFName1).performClick();
    idle();
    ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
    assertEquals(506, crop.requestCode);
    assertEquals(SignaruteCropActivity.class.getName(), crop.intent.getComponent().getClassName());
    return crop;
  }

  public static EditDocActivity openEditor() throws Exception {
    // The page is 100x140 light grey, passed by path in the "imageTest1" extra. setup() takes the
    // editor through create, start and resume.
    Bitmap page = Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888);
    page.eraseColor(Color.LTGRAY);
    Intent i = new Intent(RuntimeEnvironment.getApplication(), EditDocActivity.class)
        .putExtra("imageTest1", png("page.png", page).getPath());
    return Robolectric.buildActivity(EditDocActivity.class, i).setup().get();
  }

  @Test
  public void croppedImageWithoutItsBackgroundBecomesSticker() throws Exception {
    EditDocActivity editor = openEditor();
    ShadowActivity.IntentForResult crop = openCrop(editor);
    // The crop activity is built from the exact intent the editor started, so its extras arrive as
    // they would in the app.
    SignaruteCropActivity c = Robolectric.buildActivity(SignaruteCropActivity.class, crop.intent).setup().get();
    ShadowActivity.IntentForResult pick = shadowOf(c).getNextStartedActivityForResult();
    assertEquals(1, pick.requestCode);
    // The pick is a chooser whose wrapped intent is ACTION_GET_CONTENT.
    assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    c.findViewById(R.id.submit_cont).performClick(); // nothing picked yet
    // Submitting before any image is picked must leave the screen open.
    assertFalse(c.isFinishing());
    // A white sheet with a dark signature in the middle.
    Bitmap sheet = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    sheet.eraseColor(Color.WHITE);
    // The black square covers 70 to 129 on both axes: 60x60 pixels centred in the 200x200 sheet.
    for (int y = 70; y < 130; y++) for (int x = 70; x < 130; x++) sheet.setPixel(x, y, Color.BLACK);
    shadowOf(c).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("sheet.png", sheet))));
    idle();
    // The crop view is shown only once the picked image has loaded.
    assertEquals(View.VISIBLE, c.cropView.getVisibility());
    c.findViewById(R.id.submit_cont).performClick();
    assertTrue(c.isFinishing());
    Intent result = shadowOf(c).getResultIntent();
    assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
    // The saved PNG's path comes back in the "StickerPath" extra.
    Bitmap out = BitmapFactory.decodeFile(result.getStringExtra("StickerPath"));
    // The white around the signature is gone; the signature itself is kept in the DUE_TONE blue.
    assertEquals(0, Color.alpha(out.getPixel(2, 2)));
    // The centre of the output falls inside the black square of the input.
    int mid = out.getPixel(out.getWidth() / 2, out.getHeight() / 2);
    assertEquals(255, Color.alpha(mid));
    assertTrue(Color.blue(mid) > 200 && Color.red(mid) < 60 && Color.green(mid) < 60);
    // Handing the result to the editor must add one sticker as wide as the saved image. The
    // sticker list is read through reflection.
    shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, result);
    List<Sticker> stickers = ReflectionHelpers.getField(editor.stickerView, "stickers");
    assertEquals(1, stickers.size());
    assertEquals(out.getWidth(), stickers.get(0).getWidth());
  }

  @Test
  public void unwrittenSignatureGivesNoResult() throws Exception {
    // Built without extras, unlike the editor-started one above.
    SignaruteCropActivity c = Robolectric.buildActivity(SignaruteCropActivity.class).setup().get();
    Bitmap sheet = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
    sheet.eraseColor(Color.BLACK);
    // Answers the first request the activity started, which is its image pick.
    shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("sheet.png", sheet))));
    idle();
    // storage that cannot be written: its folder is a plain file
    ShadowEnvironment.setExternalStorageDirectory(new File(Environment.getExternalStorageDirectory(), "sheet.png").toPath());
    c.findViewById(R.id.submit_cont).performClick();
    assertTrue(c.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
  }

  @Test
  public void removeBackgroundClearsOnlyOpaqueNearWhite() {
    // Only constructed and never set up, since removeBackground is called directly.
    SignaruteCropActivity c = Robolectric.buildActivity(SignaruteCropActivity.class).get();
    int[] in = {Color.WHITE, 0xFFECECEC, 0xFFED0000, 0xFFEBEBEB, 0xFFECEBFF, 0x80FFFFFF};
    Bitmap b = Bitmap.createBitmap(in.length, 1, Bitmap.Config.ARGB_8888);
    b.setPixels(in, 0, in.length, 0, 0, in.length, 1);
    Bitmap r = c.removeBackground(b);
    int[] kept = new int[in.length];
    r.getPixels(kept, 0, in.length, 0, 0, in.length, 1);
    // The packed ARGB values are compared as signed ints: 0xFFED0000 lies inside the range, 0xFFECEBFF below it.
    assertEquals(java.util.Arrays.toString(new int[] {0, 0, 0, 0xFFEBEBEB, 0xFFECEBFF, 0x80FFFFFF}), java.util.Arrays.toString(kept));
    // The input pixel is unchanged, so the cleared pixels are in a new bitmap.
    assertEquals(Color.WHITE, b.getPixel(0, 0));
  }
}
