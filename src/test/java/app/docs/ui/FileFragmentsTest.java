/*
 * Exercises the row actions of the three file lists inside AllFilesActivity against real files
 * under external storage. setUp writes two QRCode files, one of them in a subfolder, and one PDF
 * in each of the Doc-Scanner and ID-Cards folders. It then builds the activity and drains the main
 * looper so the lists are filled. Each test finds a row by its text suffix, taps it or picks a
 * popup item through menu, confirms deletes with confirmDelete and triggers a refresh with swipe.
 * It then checks both the disk and the fragment's own list.
 */
package app.docs.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import org.robolectric.shadows.ShadowPopupMenu;

import garderia.effect.effect.Activity.AllFilesActivity;
import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;
import garderia.effect.effect.Retrofit.Model.AdsModel;

/** The three tabs' rows: open on tap, and the more-button popup's share and delete; swipe refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileFragmentsTest {
  File root;
  AllFilesActivity act;

  @Before public void setUp() throws Exception {
    garderia.effect.effect.Activity.PickPagesTest.forgetFileProviderRoots();
    Application app = RuntimeEnvironment.getApplication();
    // Both storage permissions are granted before the activity exists, so it is created with
    // access already held.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    // adsModel is a static shared by every test in the process; an empty result list is set here
    // and tearDown nulls it again.
    MyApplication.adsModel = new AdsModel();
    MyApplication.adsModel.result = new ArrayList<>();
    root = Environment.getExternalStorageDirectory();
    // QRCode holds q.png and sub/t.txt, so the history tab starts with two files; each PDFCREATE
    // subfolder starts with one.
    write("QRCode/q.png"); write("QRCode/sub/t.txt");
    write("PDFCREATE/Doc-Scanner/doc.pdf"); write("PDFCREATE/ID-Cards/id.pdf");
    // the middle tab: the pager makes all three fragments
    act = Robolectric.buildActivity(AllFilesActivity.class, new Intent(app, AllFilesActivity.class).putExtra("redirectPage", 1)).setup().get();
    // Drains the tasks posted while the activity was set up; row() can only find rows once the
    // lists have been laid out.
    idle();
  }

  @After public void tearDown() { MyApplication.adsModel = null; }

  static void idle() { shadowOf(getMainLooper()).idle(); }

  /**
   * Creates missing parent folders and writes the relative path itself as content, so every file
   * is non-empty; an existing file is overwritten.
   */
  File write(String path) throws Exception {
    File f = new File(root, path);
    f.getParentFile().mkdirs();
    try (FileOutputStream o = new FileOutputStream(f)) { o.write(path.getBytes()); }
    return f;
  }

  /**
   * Looks only at attached children, so the row must be laid out. It matches by suffix because the
   * shown text may carry a prefix: the ID-card row reads "1. new.pdf" and is found with "new.pdf".
   * Throws AssertionError naming the suffix when nothing matches.
   */
  static View row(RecyclerView rv, int textId, String suffix) {
    for (int i = 0; i < rv.getChildCount(); i++) {
      View r = rv.getChildAt(i);
      if (((TextView) r.findViewById(textId)).getText().toString().endsWith(suffix)) return r;
    }
    throw new AssertionError("no row " + suffix);
  }

  /** Picks an item of the popup the row's more button opened. */
  Intent menu(View row, int item) {
    row.findViewById(R.id.iv_more).performClick();
    ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    idle();
    // Null when the action starts nothing, as delete does while its confirm dialog is open.
    return shadowOf(act).getNextStartedActivity();
  }

  void confirmDelete() {
    // Clicks ok on the most recent dialog, so it must follow the delete action that opened it.
    ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    idle();
  }

  static String streamPath(Intent chooser) {
    // The chooser wraps the real share intent in EXTRA_INTENT; the shared file's Uri is that inner
    // intent's EXTRA_STREAM.
    return ((Uri) ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
  }

  static void swipe(SwipeRefreshLayout s) throws Exception {
    // The refresh listener is a private SwipeRefreshLayout field read by reflection; if the
    // library renames mListener, getDeclaredField throws NoSuchFieldException.
    java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
    f.setAccessible(true);
    // Refreshing is switched on first, so the final assertion proves the fragment's refresh turned
    // it off again.
    s.setRefreshing(true);
    ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
    // Two seconds of looper time let delayed work posted by the refresh run before the check.
    shadowOf(getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    assertFalse(s.isRefreshing());
  }

  @Test public void historyRowsOpenShareDeleteAndRefresh() throws Exception {
    HistoryFragment h = act.qrFragment;
    row(h.recyclerView, R.id.contextTextView, "q.png").performClick();
    Intent open = shadowOf(act).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertTrue(open.getData().getPath().endsWith("QRCode/q.png"));

    Intent share = menu(row(h.recyclerView, R.id.contextTextView, "t.txt"), R.id.action_share);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    // The history tab sends ACTION_SEND directly, unlike the document tab's chooser; the subfolder
    // file is shared from its real path.
    assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("QRCode/sub/t.txt"));

    // Delete starts no activity; it opens a confirm dialog instead.
    assertNull(menu(row(h.recyclerView, R.id.contextTextView, "q.png"), R.id.action_delete));
    confirmDelete();
    assertFalse(new File(root, "QRCode/q.png").exists());
    // Two files minus q.png leaves one, in both the fragment's list and its adapter.
    assertEquals(1, h.files.size());
    assertEquals(1, h.recyclerView.getAdapter().getItemCount());

    write("QRCode/new.jpg");
    swipe(h.swipeRefresh);
    // The refresh rereads the folder: t.txt plus new.jpg gives two.
    assertEquals(2, h.files.size());
  }

  @Test public void scannedDocRowOpensSharesDeletes() throws Exception {
    RecyclerView rv = act.documentFragment.docsList;
    row(rv, R.id.docname, "doc.pdf").performClick();
    Intent open = shadowOf(act).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertTrue(open.getData().getPath().endsWith("Doc-Scanner/doc.pdf"));

    Intent share = menu(row(rv, R.id.docname, "doc.pdf"), R.id.action_share);
    assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    assertTrue(streamPath(share).endsWith("Doc-Scanner/doc.pdf"));

    menu(row(rv, R.id.docname, "doc.pdf"), R.id.action_delete);
    confirmDelete();
    assertFalse(new File(root, "PDFCREATE/Doc-Scanner/doc.pdf").exists());
    // Doc-Scanner held only doc.pdf, so the list is empty after the delete.
    assertEquals(0, act.documentFragment.documents.size());
  }

  @Test public void idCardRowSharesDeletesAndRefresh() throws Exception {
    IdCardsFragment c = act.idCardFragment;
    // id.pdf exists, so the empty view starts hidden.
    assertEquals(View.GONE, c.emptyView.getVisibility());
    Intent share = menu(row(c.cardList, R.id.contextTextView, "id.pdf"), R.id.action_share);
    assertTrue(streamPath(share).endsWith("ID-Cards/id.pdf"));

    menu(row(c.cardList, R.id.contextTextView, "id.pdf"), R.id.action_delete);
    confirmDelete();
    assertFalse(new File(root, "PDFCREATE/ID-Cards/id.pdf").exists());
    assertEquals(0, c.cards.size());
    swipe(c.refreshLayout);
    // With no cards left, the empty view shows once a refresh has run.
    assertEquals(View.VISIBLE, c.emptyView.getVisibility());

    write("PDFCREATE/ID-Cards/new.pdf");
    swipe(c.refreshLayout);
    assertEquals(1, c.cards.size());
    assertEquals(View.GONE, c.emptyView.getVisibility());
    // Cards are numbered from 1, so the single new card reads "1. new.pdf".
    assertEquals("1. new.pdf", ((TextView) c.cardList.getChildAt(0).findViewById(R.id.contextTextView)).getText().toString());
  }
}
