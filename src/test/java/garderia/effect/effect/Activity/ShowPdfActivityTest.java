/*
 * Robolectric tests of ShowPdfActivity open PDFs through content and file URIs, covering the
 * password dialog, rotation while the dialog is up, and files that are not PDFs. They share
 * SaveActivityTest's static helpers and its root field, so setUp repeats that class's setup. The
 * pdf helper writes fixtures with OpenPDF, and viewNewLockedPdf first makes a locked PDF through
 * SaveActivity and opens it from the snackbar.
 */
package garderia.effect.effect.Activity;

import static garderia.effect.effect.Activity.SaveActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import garderia.effect.effect.R;

@RunWith(RobolectricTestRunner.class)
public class ShowPdfActivityTest {

  @Before public void setUp() {
    PickPagesTest.forgetFileProviderRoots();
    // root must be set here because the helpers used from SaveActivityTest read it.
    root = Environment.getExternalStorageDirectory();
    ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
  }

  static ShowPdfActivity show(Uri data) {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), ShowPdfActivity.class).setData(data);
    ShowPdfActivity a = Robolectric.buildActivity(ShowPdfActivity.class, i).setup().get();
    // Loading and any password dialog are finished only after the main looper runs.
    idle();
    return a;
  }

  /** Types into the password dialog and submits it. */
  static EditText submit(Dialog d, String password) {
    // The field is returned so callers can check its error or whether it was cleared.
    EditText et = d.findViewById(R.id.editText);
    et.setText(password);
    click(d, R.id.btn_rename);
    return et;
  }

  static File pdf(String name, String password, int pages) throws Exception {
    // Fixtures go under Download in the same external storage as root.
    File f = new File(root, "Download/" + name);
    f.getParentFile().mkdirs();
    Document d = new Document();
    PdfWriter w = PdfWriter.getInstance(d, new FileOutputStream(f));
    // A null password leaves the file unencrypted. Otherwise the given text is the user password,
    // with 0 permissions and 128-bit encryption.
    if (password != null) w.setEncryption(password.getBytes(), "owner".getBytes(), 0, PdfWriter.STANDARD_ENCRYPTION_128);
    d.open();
    // A paragraph followed by newPage for each page; the tests expect the page count to equal
    // pages.
    for (int i = 1; i <= pages; i++) { d.add(new Paragraph("page " + i)); d.newPage(); }
    d.close();
    return f;
  }

  /** Job 12: "View" on the new PDF opens it; the viewer asks for its password again until it is right, then shows its pages. */
  @Test public void viewNewLockedPdf() throws Exception {
    SaveActivity save = open(image("v1.jpg", 30, 40), image("v2.jpg", 30, 40));
    password(save, "secret");
    save(save, "Locked");
    assertEquals(AllFilesActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
    // The snackbar's action is the way to view the new PDF, and it starts the viewer with a
    // provider URI.
    save.coordinatorLayout.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
    Intent view = shadowOf(save).getNextStartedActivity();
    assertEquals(ShowPdfActivity.class.getName(), view.getComponent().getClassName());
    // The URI maps external storage to external_files under the app's provider.
    assertEquals("content://garderia.effect.effect.provider/external_files/PDFCREATE/Doc-Scanner/Locked.pdf", view.getData().toString());

    org.robolectric.android.controller.ActivityController<ShowPdfActivity> c = Robolectric.buildActivity(ShowPdfActivity.class, view).setup();
    idle();
    c.recreate(); // rotated while asking: it asks once more, with a dialog that works
    idle();
    ShowPdfActivity pdf = c.get();
    Dialog ask = ShadowDialog.getLatestDialog();
    assertTrue(ask.isShowing());
    EditText et = submit(ask, "wrong");
    assertEquals("incorrect Password", et.getError().toString());
    // A wrong password sets an error, clears the field and keeps the dialog open.
    assertEquals("", et.getText().toString());
    assertTrue(ask.isShowing());
    submit(ask, "secret");
    assertFalse(ask.isShowing());
    assertEquals(2, pdf.pdfView.getPageCount());
    pdf.findViewById(R.id.img_back).performClick();
    assertTrue(pdf.isFinishing());
  }

  /** A file uri: an open PDF shows at once; a locked one asks (Cancel leaves); an unreadable one leaves after the dialog. */
  @Test public void fileUriAndLoadErrors() throws Exception {
    ShowPdfActivity open = show(Uri.fromFile(pdf("open.pdf", null, 3)));
    assertEquals(3, open.pdfView.getPageCount());
    // No dialog may appear at all for an unencrypted file.
    assertNull(ShadowDialog.getLatestDialog());

    ShowPdfActivity locked = show(Uri.fromFile(pdf("locked.pdf", "pw", 1)));
    Dialog ask = ShadowDialog.getLatestDialog();
    assertEquals("incorrect Password", submit(ask, "nope").getError().toString());
    assertTrue(ask.isShowing());
    // No pages load until the right password is given.
    assertEquals(0, locked.pdfView.getPageCount());
    click(ask, R.id.btn_cancle);
    assertTrue(locked.isFinishing());

    File bad = new File(root, "Download/bad.pdf");
    try (FileOutputStream o = new FileOutputStream(bad)) { o.write("not a pdf".getBytes()); }
    // The text file is opened through the provider URI so the load fails on parsing rather than on
    // a missing file.
    ShowPdfActivity broken = show(Uri.parse("content://garderia.effect.effect.provider/external_files/Download/bad.pdf"));
    assertFalse(broken.isFinishing());
    // The viewer stays open until the dialog is submitted; any entry then closes it.
    submit(ShadowDialog.getLatestDialog(), "any");
    assertTrue(broken.isFinishing());
  }
}
