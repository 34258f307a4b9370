/*
 * Robolectric tests of SaveActivity turn picked images into a PDF with OpenPDF, and the tests read
 * the files back to check page size, numbering, colour, margins, compression and password. Static
 * helpers form a pipeline: image writes a source picture, open starts the screen with those paths,
 * card opens a settings dialog, click presses a button in it, and save fills in the name dialog.
 * ShowPdfActivityTest reuses these helpers through a static import. setUp sets the shared static
 * root and makes AsyncTask background work run inline, so only the main-looper part, such as
 * onPostExecute, waits for idle().
 */
package garderia.effect.effect.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.pdf.export.PageSizePrefs;
import garderia.effect.effect.R;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
  /**
   * Static, so ShowPdfActivityTest's helpers see it too. Each test class's setUp assigns it before
   * any helper runs.
   */
  static File root;

  @Before public void setUp() {
    PickPagesTest.forgetFileProviderRoots();
    root = Environment.getExternalStorageDirectory();
    // PdfCreateTask / CopyImagesTask run their background work inline; onPostExecute waits for idle()
    ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
  }

  /**
   * Runs every queued main-looper task: dialog shows, click effects and AsyncTask onPostExecute.
   */
  static void idle() { shadowOf(getMainLooper()).idle(); }

  /** A one-colour test image, PNG (with alpha: OpenPDF re-compresses it) or JPEG. */
  static File image(String name, int w, int h) throws Exception {
    File f = new File(root, "DCIM/" + name);
    // DCIM may not exist in fresh test storage, so the folder is created first.
    f.getParentFile().mkdirs();
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    b.eraseColor(Color.BLUE);
    try (FileOutputStream o = new FileOutputStream(f)) {
      // PNG compression ignores the quality value of 90, which applies to JPEG only.
      b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, o);
    }
    return f;
  }

  static SaveActivity open(File... images) {
    ArrayList<String> pages = new ArrayList<>();
    // Paths are passed in argument order, which the tests treat as page order.
    for (File f : images) pages.add(f.getAbsolutePath());
    Application app = RuntimeEnvironment.getApplication();
    return Robolectric.buildActivity(SaveActivity.class, new Intent(app, SaveActivity.class)
        .putStringArrayListExtra("selectionStrings", pages)).setup().get();
  }

  static Dialog card(Activity a, int id) {
    // The click only shows the dialog after idle(), so the latest dialog is read afterwards.
    a.findViewById(id).performClick();
    idle();
    return ShadowDialog.getLatestDialog();
  }

  static void click(Dialog d, int id) { d.findViewById(id).performClick(); idle(); }

  /** Done: name the document and let PdfCreateTask write it. */
  static File save(SaveActivity a, String name) {
    // Only the path where the PDF should be is returned; callers check whether it exists and what
    // it holds.
    Dialog d = card(a, R.id.iv_done);
    ((EditText) d.findViewById(R.id.etPDFName)).setText(name);
    click(d, R.id.ok);
    return new File(root, "PDFCREATE/Doc-Scanner/" + name + ".pdf");
  }

  static void password(SaveActivity a, String pw) {
    Dialog d = card(a, R.id.cd_password);
    // OK stays disabled until a password is typed.
    assertFalse(d.findViewById(R.id.btn_ok).isEnabled());
    ((EditText) d.findViewById(R.id.password)).setText(pw);
    assertTrue(d.findViewById(R.id.btn_ok).isEnabled());
    click(d, R.id.btn_ok);
  }

  /**
   * The text is trimmed so page-number checks ignore the whitespace around the extracted text.
   */
  static String text(PdfReader r, int page) throws Exception { return new PdfTextExtractor(r).getTextFromPage(page).trim(); }

  /**
   * ISO-8859-1 maps each byte to one char, so the raw operators of the page's content stream can
   * be searched as text.
   */
  static String content(PdfReader r) throws Exception { return new String(r.getPageContent(1), "ISO-8859-1"); }

  /** Job 11: page size and password set, Done writes the PDF and its thumbnail, scans it and opens the files screen. */
  @Test public void makePdf() throws Exception {
    // The 40 x 60 PNG is page 1 and the 60 x 40 JPEG is page 2.
    SaveActivity a = open(image("a.png", 40, 60), image("b.jpg", 60, 40));
    Dialog size = card(a, R.id.cd_page_size);
    ((RadioGroup) size.findViewById(R.id.radio_group_page_size)).check(R.id.page_size_legal);
    click(size, R.id.btn_ok);
    Dialog num = card(a, R.id.cd_page_number);
    // Option 3 prints the bare number, as text(r, 2) == "2" shows below. Option 1 gives "Page 1 of
    // 1" and option 2 gives "1 of 1".
    click(num, R.id.page_num_opt3);
    click(num, R.id.btn_ok);
    password(a, "secret");

    File pdf = save(a, "Scan");
    // The thumbnail sits in the hidden .data folder under the document's name. A width of 40
    // matches the first page's image.
    assertEquals(40, BitmapFactory.decodeFile(new File(pdf.getParent(), ".data/Scan.jpg").getPath()).getWidth());
    // Opening without the password must fail, so the file is really encrypted.
    assertThrows(BadPasswordException.class, () -> new PdfReader(pdf.getPath()));
    PdfReader r = new PdfReader(pdf.getPath(), "secret".getBytes());
    assertEquals(2, r.getNumberOfPages());
    assertEquals(612, r.getPageSize(2).getWidth(), 0.1);   // LEGAL 612 x 1008
    assertEquals(1008, r.getPageSize(2).getHeight(), 0.1);
    assertEquals("2", text(r, 2));
    assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(pdf.getPath()));
    Intent files = shadowOf(a).getNextStartedActivity();
    assertEquals(AllFilesActivity.class.getName(), files.getComponent().getClassName());
    // The files screen opens on page index 0.
    assertEquals(0, files.getIntExtra("redirectPage", -1));
    assertTrue(a.isFinishing());
  }

  /**
   * Depth-first search that returns the first view of the class, or null.
   */
  static <T extends View> T find(View v, Class<T> c) {
    if (c.isInstance(v)) return c.cast(v);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
      T t = find(((ViewGroup) v).getChildAt(i), c);
      if (t != null) return t;
    }
    return null;
  }

  static void tap(View v, float x, float y) {
    // DOWN and UP share one timestamp and position, in the view's own coordinates, which makes a
    // single tap.
    long t = SystemClock.uptimeMillis();
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
  }

  /** Margins, scale type, compression, page numbers and page colour reach the PDF; Cancel in each dialog changes nothing. */
  @Test public void settingsReachPdfAndCancelKeepsThem() throws Exception {
    SaveActivity a = open(image("c.png", 40, 60));
    Dialog m = card(a, R.id.cd_margins);
    int[] bars = {R.id.sb_top, R.id.sb_bottom, R.id.sb_left, R.id.sb_right};
    int[] labels = {R.id.tv_top, R.id.tv_bottom, R.id.tv_left, R.id.tv_right};
    // The bars are set to top 10, bottom 20, left 30 and right 40, and each label must echo its
    // value.
    for (int i = 0; i < 4; i++) {
      ((SeekBar) m.findViewById(bars[i])).setProgress(10 + 10 * i);
      assertEquals("" + (10 + 10 * i), ((TextView) m.findViewById(labels[i])).getText().toString());
    }
    click(m, R.id.btn_ok);
    Dialog s = card(a, R.id.cd_image_scale);
    click(s, R.id.stretch_image);
    click(s, R.id.btn_ok);
    Dialog c = card(a, R.id.cd_compress);
    ((SeekBar) c.findViewById(R.id.seekbar)).setProgress(0);
    // At 0% the dialog label reads "0%", and after OK the screen shows the same value in
    // compressText.
    assertEquals("0%", ((TextView) c.findViewById(R.id.tv_currentprogress)).getText().toString());
    click(c, R.id.btn_ok);
    assertEquals("Compress image: 0%", a.compressText.getText().toString());
    Dialog n = card(a, R.id.cd_page_number);
    click(n, R.id.page_num_opt1);
    click(n, R.id.btn_ok);
    AlertDialog col = (AlertDialog) card(a, R.id.cd_page_color);
    ColorPickerView picker = find(col.getWindow().getDecorView(), ColorPickerView.class);
    // The picker is treated as 20 equal columns, with the column width also used as the row
    // height.
    float cell = picker.getWidth() / 20f;
    tap(picker, cell / 2, cell * 2.5f);   // first column, full colour row: hue 0 = red
    col.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    password(a, "x");
    // A password is set and then removed, so the final PDF is unencrypted, which proves the remove
    // action clears it.
    click(card(a, R.id.cd_password), R.id.tv_remove);

    // every dialog again, changed and cancelled
    m = card(a, R.id.cd_margins);
    ((SeekBar) m.findViewById(R.id.sb_top)).setProgress(90);
    click(m, R.id.btn_cancel);
    s = card(a, R.id.cd_image_scale);
    click(s, R.id.aspect_ratio);
    click(s, R.id.btn_cancel);
    c = card(a, R.id.cd_compress);
    ((SeekBar) c.findViewById(R.id.seekbar)).setProgress(80);
    click(c, R.id.btn_cancel);
    n = card(a, R.id.cd_page_number);
    click(n, R.id.page_num_opt2);
    click(n, R.id.btn_cancel);
    Dialog size = card(a, R.id.cd_page_size);
    ((RadioGroup) size.findViewById(R.id.radio_group_page_size)).check(R.id.page_size_letter);
    click(size, R.id.btn_cancel);
    Dialog p = card(a, R.id.cd_password);
    ((EditText) p.findViewById(R.id.password)).setText("y");
    click(p, R.id.btn_cancel);
    col = (AlertDialog) card(a, R.id.cd_page_color);
    // Negative on the colour picker is the cancel path; the red chosen earlier must survive it.
    col.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();

    PdfReader r = new PdfReader(save(a, "Set").getPath());   // no password
    assertFalse(r.isEncrypted());
    assertEquals(595, r.getPageSize(1).getWidth(), 0.1);   // A4 kept
    assertEquals("Page 1 of 1", text(r, 1));
    // In the content stream, "rg" sets an RGB fill and "re" draws a rectangle; 595 x 842 is the
    // full A4 page.
    String cs = content(r);
    assertTrue(cs, cs.contains("1 0 0 rg\n0 0 595 842 re"));   // red page
    // stretched into the margins (top 10, bottom 20, left 30, right 40), centred on the page
    assertTrue(cs, cs.contains("525 0 0 812 35 15 cm"));
    PdfDictionary xobjects = r.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
    // The page's first image XObject is taken; this page has only one picture.
    PRStream img = (PRStream) PdfReader.getPdfObject(xobjects.get(xobjects.getKeys().iterator().next()));
    // 40 * 60 * 3 = 7200 bytes is the raw RGB size, so at 0% compression the image data must not
    // shrink below it.
    assertTrue("stored uncompressed: " + img.getLength(), img.getLength() >= 40 * 60 * 3);
    // Set-as-default was not ticked in the scale dialog, so nothing may be written to preferences.
    assertFalse(PreferenceManager.getDefaultSharedPreferences(a).contains("image_scale_type"));
  }

  /** "Set as default" keeps page size, page-number style and scale type in the preferences; a new screen starts from them. */
  @Test public void defaultsKeptInPreferences() throws Exception {
    File img = image("d.jpg", 30, 30);
    SaveActivity a = open(img);
    Dialog size = card(a, R.id.cd_page_size);
    ((RadioGroup) size.findViewById(R.id.radio_group_page_size)).check(R.id.page_size_b0_b10);
    ((Spinner) size.findViewById(R.id.spinner_page_size_b0_b10)).setSelection(5);
    ((CheckBox) size.findViewById(R.id.set_as_default)).setChecked(true);
    click(size, R.id.btn_ok);
    size = card(a, R.id.cd_page_size);
    // Reopening the dialog must show the chosen B-size option and spinner position still selected.
    assertEquals(R.id.page_size_b0_b10, ((RadioGroup) size.findViewById(R.id.radio_group_page_size)).getCheckedRadioButtonId());
    assertEquals(5, ((Spinner) size.findViewById(R.id.spinner_page_size_b0_b10)).getSelectedItemPosition());
    click(size, R.id.btn_cancel);
    Dialog n = card(a, R.id.cd_page_number);
    click(n, R.id.page_num_opt2);
    ((CheckBox) n.findViewById(R.id.set_as_default)).setChecked(true);
    click(n, R.id.btn_ok);
    Dialog s = card(a, R.id.cd_image_scale);
    click(s, R.id.stretch_image);
    ((CheckBox) s.findViewById(R.id.cbSetDefault)).setChecked(true);
    click(s, R.id.btn_ok);
    assertEquals("stretch_image", PreferenceManager.getDefaultSharedPreferences(a).getString("image_scale_type", null));

    SaveActivity b = open(img);
    // A new screen loads the saved size into the static PageSizePrefs.currentPageSize.
    assertEquals("B5", PageSizePrefs.currentPageSize);
    size = card(b, R.id.cd_page_size);
    assertEquals("Default (B5)", ((TextView) size.findViewById(R.id.page_size_default)).getText().toString());
    // On the new screen the saved size appears as the Default option, and that option is selected.
    assertEquals(R.id.page_size_default, ((RadioGroup) size.findViewById(R.id.radio_group_page_size)).getCheckedRadioButtonId());
    click(size, R.id.btn_cancel);
    n = card(b, R.id.cd_page_number);
    // The saved page-number style comes back selected, with its default box still ticked.
    assertTrue(((CheckBox) n.findViewById(R.id.set_as_default)).isChecked());
    assertEquals(R.id.page_num_opt2, ((RadioGroup) n.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    click(n, R.id.btn_ok);
    PdfReader r = new PdfReader(save(b, "Def").getPath());
    // B5 is about 499 points wide, so a tolerance of 1 absorbs rounding.
    assertEquals(499, r.getPageSize(1).getWidth(), 1);   // B5
    assertEquals("1 of 1", text(r, 1));
  }

  /** A page that can't be read (gone since it was picked): the failure is shown, the loader hidden, the screen kept. */
  @Test public void failedExportStaysOnScreen() throws Exception {
    File img = image("gone.jpg", 20, 20);
    SaveActivity a = open(img);
    // The image is deleted after the screen has taken its path, so PdfCreateTask fails while
    // reading it.
    assertTrue(img.delete());
    save(a, "Gone");
    assertEquals("Pdf File Create Failed", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(a).getNextStartedActivity());
    assertFalse(a.isFinishing());
    // On failure the loader must be hidden again and no other screen opened.
    assertEquals(View.GONE, a.loaderLayout.getVisibility());
  }

  /** Done needs a name; Cancel with a name moves the images into a folder of that name and opens the files screen. */
  @Test public void nameDialogWithoutPdfMovesImages() throws Exception {
    File img = image("e.jpg", 20, 20);
    SaveActivity a = open(img);
    Dialog d = card(a, R.id.iv_done);
    // OK with an empty name sets an error and keeps the dialog open.
    click(d, R.id.ok);
    assertEquals("Enter Document Name", ((EditText) d.findViewById(R.id.etPDFName)).getError().toString());
    assertTrue(d.isShowing());
    ((EditText) d.findViewById(R.id.etPDFName)).setText("Pages");
    click(d, R.id.cancel);
    assertFalse(img.exists());
    // Cancel with a name moves each image into a folder of that name, naming it after the document
    // plus its index, so the first is Pages0.jpg.
    assertTrue(new File(root, "PDFCREATE/Doc-Scanner/Pages/Pages0.jpg").exists());
    assertFalse(new File(root, "PDFCREATE/Doc-Scanner/Pages.pdf").exists());
    assertEquals(MyCreationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
  }
}
