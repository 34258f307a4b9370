/*
 * Drives AllFilesActivity over real files under external storage and checks its three tabs:
 * documents, QR files and ID cards. One test saves an ID-card PDF through SaveActivity and builds
 * the files screen from the intent SaveActivity starts. The others build the screen directly and
 * toggle selection mode with selectFilesButton, then use shareAllButton or deleteAllButton on the
 * current tab's selection. Selection mode also blocks pager swipes and tab taps, and Back leaves
 * selection mode before it leaves the screen.
 */
package garderia.effect.effect.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import garderia.effect.effect.MainActivity;
import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;
import garderia.effect.effect.Retrofit.Model.AdsModel;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AllFilesActivityTest {
  Application app;
  File root;

  @Before public void setUp() throws Exception {
    PickPagesTest.forgetFileProviderRoots();
    app = RuntimeEnvironment.getApplication();
    // Both storage permissions are granted before any activity in these tests is created.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    root = Environment.getExternalStorageDirectory();
    // an empty, cached ad list: no request to the apps server
    MyApplication.adsModel = new AdsModel();
    MyApplication.adsModel.result = new ArrayList<>();
  }

  @After public void tearDown() { MyApplication.adsModel = null; }

  static void idle() { shadowOf(getMainLooper()).idle(); }

  /**
   * Creates missing parent folders and writes the given text, replacing any earlier content;
   * returns the same File for later existence checks.
   */
  static File write(File f, String text) throws Exception {
    f.getParentFile().mkdirs();
    try (FileOutputStream o = new FileOutputStream(f)) { o.write(text.getBytes()); }
    return f;
  }

  /**
   * Tab 0 is the documents fragment with rvDocs. Tabs 1 and 2 are the QR and ID-card fragments,
   * which both use the list id historyRecyclerView. Any other value is treated as tab 2.
   */
  static RecyclerView list(AllFilesActivity a, int tab) {
    View v = tab == 0 ? a.documentFragment.getView() : tab == 1 ? a.qrFragment.getView() : a.idCardFragment.getView();
    return v.findViewById(tab == 0 ? R.id.rvDocs : R.id.historyRecyclerView);
  }

  /** Job 14: a saved ID-card PDF opens the files screen on the ID Card tab; its row opens the PDF; Back goes home. */
  @Test public void savedIdCardOpensIdCardTab() throws Exception {
    File img = new File(root, "DCIM/front.jpg");
    img.getParentFile().mkdirs();
    try (FileOutputStream o = new FileOutputStream(img)) {
      // Real 40x30 JPEG data, so the saved page is an actual image rather than placeholder bytes.
      Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
    }
    ArrayList<String> pages = new ArrayList<>();
    pages.add(img.getAbsolutePath());
    // The same extras the arrange screen sends to SaveActivity, but with idcardSelect true.
    SaveActivity save = Robolectric.buildActivity(SaveActivity.class, new Intent(app, SaveActivity.class)
        .putExtra("idcardSelect", true).putStringArrayListExtra("selectionStrings", pages)).setup().get();
    save.findViewById(R.id.iv_done).performClick();
    // Done asks for a file name in a dialog; "card" is saved as card.pdf.
    Dialog name = ShadowDialog.getLatestDialog();
    ((EditText) name.findViewById(R.id.etPDFName)).setText("card");
    name.findViewById(R.id.ok).performClick();
    Intent next = null;
    // The next activity is started only after some delay, so the loop sleeps and idles up to 200
    // times. If none appears, next stays null and the getComponent call below fails.
    for (int i = 0; i < 200 && next == null; i++) {
      Thread.sleep(50);
      idle();
      next = shadowOf(save).getNextStartedActivity();
    }
    assertEquals(AllFilesActivity.class.getName(), next.getComponent().getClassName());

    AllFilesActivity a = Robolectric.buildActivity(AllFilesActivity.class, next).setup().get();
    idle();
    // The intent from SaveActivity selects tab 2, the ID Card tab, in both the pager and the tab
    // bar.
    assertEquals(2, a.pager.getCurrentItem());
    assertEquals(2, a.tabLayout.getSelectedTabPosition());
    assertEquals("ID Card", a.tabLayout.getTabAt(2).getText().toString());
    assertEquals(1, a.idCardFragment.cards.size());
    RecyclerView rv = list(a, 2);
    View row = rv.getChildAt(0);
    // Rows are numbered from 1.
    assertEquals("1. card.pdf", ((TextView) row.findViewById(R.id.contextTextView)).getText().toString());
    row.performClick();
    Intent view = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("application/pdf", view.getType());
    assertTrue(view.getData().getPath().endsWith("card.pdf"));

    // When the screen came from the save flow, Back starts MainActivity and finishes.
    a.onBackPressed();
    assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    assertTrue(a.isFinishing());
  }

  /**
   * The same lookup as in FileFragmentsTest: attached children only, matched by text suffix,
   * AssertionError when nothing matches.
   */
  static View row(RecyclerView rv, int textId, String suffix) {
    for (int i = 0; i < rv.getChildCount(); i++) {
      View r = rv.getChildAt(i);
      if (((TextView) r.findViewById(textId)).getText().toString().endsWith(suffix)) return r;
    }
    throw new AssertionError("no row " + suffix);
  }

  /** Selection on the documents tab: paging off, rows toggle instead of opening, share all sends the
   *  selection, the delayed reset and Back leave selection mode, delete all deletes the selection. */
  @Test public void documentTabSelectionShareDeleteAndBack() throws Exception {
    File dir = new File(root, "PDFCREATE/Doc-Scanner");
    File a = write(new File(dir, "a.pdf"), "%PDF a"), b = write(new File(dir, "b.pdf"), "%PDF b");
    write(new File(dir, ".data/a.jpg"), "thumbnail");   // the hidden thumbnail folder is no document
    AllFilesActivity act = Robolectric.buildActivity(AllFilesActivity.class, new Intent(app, AllFilesActivity.class)).setup().get();
    idle();
    assertEquals(0, act.pager.getCurrentItem());
    // One ACTION_DOWN at (10,10) is reused. onTouchEvent returning true means the pager accepts a
    // swipe, and false means paging is blocked.
    MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
    assertTrue(act.pager.onTouchEvent(down));

    act.selectFilesButton.performClick();
    idle();
    // Selection mode swaps the select button for the bulk buttons and shows a block over the tabs.
    assertEquals(View.GONE, act.selectFilesButton.getVisibility());
    assertEquals(View.VISIBLE, act.deleteAllButton.getVisibility());
    assertEquals(View.VISIBLE, act.tabTouchBlock.getVisibility());
    assertFalse(act.pager.onTouchEvent(down));
    RecyclerView rv = list(act, 0);
    View rowB = row(rv, R.id.docname, "b.pdf");
    assertEquals(View.VISIBLE, rowB.findViewById(R.id.iv_select).getVisibility());
    rowB.performClick();
    // In selection mode a tap toggles the row's selection instead of opening the PDF.
    assertNull(shadowOf(act).getNextStartedActivity());
    act.shareAllButton.performClick();
    Intent share = shadowOf(act).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
    ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    // Only b.pdf was picked, so exactly one Uri is sent and a.pdf stays out.
    assertEquals(1, uris.size());
    assertTrue(uris.get(0).getPath().endsWith("b.pdf"));
    // Selection mode ends on a timer after sharing; one second of looper time lets the timer fire.
    shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    assertEquals(View.VISIBLE, act.selectFilesButton.getVisibility());
    assertEquals(View.GONE, act.tabTouchBlock.getVisibility());
    assertFalse(act.documentFragment.selectionMode);
    // With selection mode over, the pager takes swipes again.
    assertTrue(act.pager.onTouchEvent(down));

    act.selectFilesButton.performClick();
    idle();
    row(list(act, 0), R.id.docname, "b.pdf").performClick();
    act.deleteAllButton.performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    assertFalse(b.exists());
    assertTrue(a.exists());
    // Two documents minus b.pdf leaves one.
    assertEquals(1, act.documentFragment.documents.size());
    assertEquals(View.VISIBLE, act.selectFilesButton.getVisibility());

    act.selectFilesButton.performClick();
    // The first Back only leaves selection mode; the screen stays open.
    act.onBackPressed();
    assertFalse(act.isFinishing());
    assertEquals(View.GONE, act.deleteAllButton.getVisibility());
    assertFalse(act.documentFragment.selectionMode);
    act.onBackPressed();
    assertTrue(act.isFinishing());
    // When the screen was opened with a plain intent, the second Back finishes it without starting
    // another screen.
    assertNull(shadowOf(act).getNextStartedActivity());
  }

  /** The QR tab (reached by its tab) lists image/text files of QRCode/ and its subfolders; delete all
   *  there acts on that tab's selection; share all on the ID Card tab sends that tab's selection. */
  @Test public void qrAndIdCardTabsActOnTheirOwnSelection() throws Exception {
    File qr = write(new File(root, "QRCode/q.png"), "png");
    write(new File(root, "QRCode/sub/t.txt"), "text");
    write(new File(root, "QRCode/x.pdf"), "pdf");
    File card = write(new File(root, "PDFCREATE/ID-Cards/id.pdf"), "%PDF id");
    AllFilesActivity act = Robolectric.buildActivity(AllFilesActivity.class, new Intent(app, AllFilesActivity.class)).setup().get();
    idle();
    act.tabLayout.getTabAt(1).select();
    idle();
    assertEquals(1, act.pager.getCurrentItem());
    // q.png and sub/t.txt are listed but x.pdf is not, which gives two files.
    assertEquals(2, act.qrFragment.files.size());
    act.selectFilesButton.performClick();
    idle();
    row(list(act, 1), R.id.contextTextView, "q.png").performClick();
    act.deleteAllButton.performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    // After one second, both the selected file and selection mode are gone.
    shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    assertFalse(qr.exists());
    assertEquals(1, act.qrFragment.files.size());
    assertFalse(act.qrFragment.selectMode);

    // After the tab switch, the bulk buttons act on the ID-card fragment's selection.
    act.tabLayout.getTabAt(2).select();
    idle();
    act.selectFilesButton.performClick();
    idle();
    assertTrue(act.idCardFragment.selectionMode);
    row(list(act, 2), R.id.contextTextView, "id.pdf").performClick();
    act.shareAllButton.performClick();
    ArrayList<Uri> uris = shadowOf(act).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    assertEquals(1, uris.size());
    assertTrue(uris.get(0).getPath().endsWith("id.pdf"));
    // Sharing sends the card without removing it.
    assertTrue(card.exists());
  }
}
