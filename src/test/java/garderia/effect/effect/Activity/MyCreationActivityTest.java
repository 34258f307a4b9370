/*
 * Robolectric tests for the all-files screen, run against a fake external storage. setUp builds
 * that storage: a one-page PDF with a 10-byte thumbnail under docs/.data, a QR image, and a folder
 * holding two images. It also points the shared Retrofit client at a local server that answers
 * every request with 404, and it makes AsyncTask work run inline. Each test opens the screen and
 * lays its RecyclerView out by hand to reach rows. It then drives selection mode, row menus,
 * dialogs found among the support fragments, the image viewer and the drawer, and checks the files
 * on disk and the listed names. tearDown clears the static fields the tests set, so one test's
 * state does not reach the next.
 */
package garderia.effect.effect.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.base.core.model.DocumentItem;
import app.dialog.*;

import com.lowagie.text.*;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import app.network.ApiClient;
import garderia.effect.effect.MainActivity;
import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;
import okhttp3.mockwebserver.*;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    /**
     * Started in setUp and shut down in tearDown, so each test gets a fresh server.
     */
    MockWebServer server;
    /**
     * root is the external storage directory; docs, qr and folder are the three places the screen
     * lists from, all under root.
     */
    File root, docs, qr, folder;

    @Before
    public void setUp() throws Exception {
        // Each test has its own storage folder, so FileProvider's static root cache is cleared
        // before content uris are built for this one.
        PickPagesTest.forgetFileProviderRoots();
        // AsyncTask bodies now run on the calling thread, so the file listing is finished before
        // an assertion reads documentItems.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new MockWebServer();
        // Every request gets a 404, so any network call the screens make fails at once instead of
        // reaching a real host.
        server.setDispatcher(new Dispatcher() { public MockResponse dispatch(RecordedRequest r) { return new MockResponse().setResponseCode(404); } });
        server.start();
        ApiClient.retrofit = new Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build();
        // Both storage permissions are granted up front, so the screen reads the folders without
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        root = Environment.getExternalStorageDirectory();
        docs = new File(root, "PDFCREATE/Doc-Scanner");
        qr = new File(root, "QRCode");
        folder = new File(docs, "Cards");
        // The thumbnail shares the PDF's base name; the rename test checks that both names change
        // together.
        write(new File(docs, ".data/Report.jpg"), 10);
        // A real one-page PDF, so the PDF viewer later reports a page count of 1.
        pdf(new File(docs, "Report.pdf"));
        // The image sizes differ so the totals can be checked: the folder's two images add up to
        // 3000 + 4000 = 7000 bytes, which its info dialog shows as "6kb".
        write(new File(qr, "code.jpg"), 2000);
        write(new File(folder, "a.jpg"), 3000);
        write(new File(folder, "b.jpg"), 4000);
    }

    @After
    public void tearDown() throws Exception {
        // These statics outlive the test instance, so they are nulled to stop them reaching the
        // next test.
        ApiClient.retrofit = null;
        MyApplication.adsModel = null;
        MyApplication.updateData = null;
        server.shutdown();
    }

    /**
     * Creates any missing parent folders, then writes size zero bytes; the tests use only the
     * file's name and length, never its content.
     */
    static void write(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[size]); }
    }

    /**
     * Uses the com.lowagie PDF library to write a one-page document with a single paragraph;
     * closing the Document finishes the file.
     */
    static void pdf(File f) throws Exception {
        Document d = new Document();
        PdfWriter.getInstance(d, new FileOutputStream(f));
        d.open(); d.add(new Paragraph("hello")); d.close();
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String text(View v) { return ((TextView) v).getText().toString(); }

    /**
     * Pops the next intent started by the activity; returns null when nothing was started.
     */
    static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    /**
     * Runs every task already queued on the main looper, such as posted adapter updates and
     * fragment commits.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Measures and lays out the list at an exact 1080 by 4000 pixels, after draining the looper
     * first. At that height every row in these small lists gets a bound view holder.
     */
    static RecyclerView lay(RecyclerView rv) {
        idle();
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), h = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        rv.measure(w, h);
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    static View row(MyCreationActivity a, int i) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so an
        // index past the list's end fails here with a NullPointerException.
        return lay(a.recyclerView).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Collects item names in adapter order; the tests compare this list to check both filtering
     * and sorting.
     */
    static List<String> names(MyCreationActivity a) {
        List<String> n = new ArrayList<>();
        for (DocumentItem d : a.documentItems) n.add(d.name);
        return n;
    }

    MyCreationActivity open() {
        // setup() takes the activity through create, start, resume and visible, so the list is
        // loaded before the test continues.
        return Robolectric.buildActivity(MyCreationActivity.class).setup().get();
    }

    /** Job 13: home -> All files lists the PDF, the QR image and the folder; a tap opens the PDF and the folder's images. */
    @Test
    public void filesScreenOpensPdfAndImages() throws Exception {
        // The files screen is reached the way a user reaches it, through the home screen's All
        // files button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_all_files).performClick();
        Intent toFiles = next(main);
        assertEquals(MyCreationActivity.class.getName(), toFiles.getComponent().getClassName());
        MyCreationActivity a = Robolectric.buildActivity(MyCreationActivity.class, toFiles).setup().get();

        // Sorted by name ignoring case, so Cards comes before code.jpg; rows 0, 1 and 2 are the
        // folder, the QR image and the PDF in every test below.
        assertEquals(List.of("Cards", "code.jpg", "Report.pdf"), names(a));
        // The PDF row's date is compared with today's date in the dd-MM-yyyy format.
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()),
                text(row(a, 2).findViewById(R.id.doctimestamp)));
        assertEquals("code.jpg", text(row(a, 1).findViewById(R.id.contextTextView)));

        row(a, 2).performClick();
        Intent view = next(a);
        // the type set with the data picks the viewer
        Intent typed = new Intent(view).setDataAndType(view.getData(), view.resolveType(a));
        assertEquals(ShowPdfActivity.class.getName(), a.getPackageManager().resolveActivity(typed, 0).activityInfo.name);
        // The viewer is built from the untyped intent, just as the screen sent it.
        ShowPdfActivity pdf = Robolectric.buildActivity(ShowPdfActivity.class, view).setup().get();
        idle();
        assertEquals(1, pdf.pdfView.getPageCount());

        // Row 0 is the Cards folder; tapping it starts the image viewer for a result.
        row(a, 0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageViewrActivity.class.getName(), started.intent.getComponent().getClassName());
        // The viewer is started with request code 500; the screen later receives that result and
        // reloads its list.
        assertEquals(500, started.requestCode);
        ImageViewrActivity viewer = Robolectric.buildActivity(ImageViewrActivity.class, started.intent).setup().get();
        idle();
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        // The viewer opens on the image named by the folder item's thumbnailPath.
        assertEquals(a.documentItems.get(0).thumbnailPath, viewer.imageList.get(viewer.viewPager.getCurrentItem()).path);
    }

    /**
     * Opens the row's overflow menu, then calls the popup's click listener directly with the
     * chosen item. The idle afterwards lets any dialog or fragment the action opens get committed.
     */
    static void menu(View row, int id) {
        row.findViewById(R.id.iv_more).performClick();
        android.widget.PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(id));
        idle();
    }

    /**
     * Idles so pending fragment transactions commit, then returns the last fragment of the given
     * class, or null if there is none. dialogsAcrossRecreation relies on that null.
     */
    static <T> T frag(AppCompatActivity a, Class<T> c) {
        idle();
        T found = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) found = c.cast(f);
        return found;
    }

    /**
     * Searches only the attached children, matching by tv_foldername text, and fails the test when
     * no row has that name.
     */
    static void click(RecyclerView rv, String name) {
        lay(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (text(v.findViewById(R.id.tv_foldername)).equals(name)) { v.performClick(); idle(); return; }
        }
        fail("no row " + name);
    }

    /**
     * Confirms the latest dialog, then moves the main looper clock on by 300 ms, so work the
     * delete posts with a delay also runs.
     */
    static void okDelete() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * The same dialog instance is reused, so one test can try several names in a row and check the
     * result of each.
     */
    static void rename(CreateFolderDialog2 d, String name) {
        d.nameEdit.setText(name);
        d.okButton.performClick();
        idle();
    }

    /** Long press starts selection; share all sends the PDF and the folder's files; delete all removes them and the folder. */
    @Test
    public void selectShareAndDeleteAll() {
        MyCreationActivity a = open();
        // A long press on the QR row turns on selection mode and selects that row.
        row(a, 1).performLongClick();
        assertTrue(a.selectionMode && a.documentItems.get(1).selected);
        assertEquals(View.VISIBLE, a.deleteAllView.getVisibility());
        row(a, 1).performClick(); // unselecting the last one leaves selection mode
        assertFalse(a.selectionMode);
        assertEquals(View.GONE, a.shareAllView.getVisibility());

        // The folder is selected by a long press and the PDF by a tap. The share that follows
        // sends the PDF plus the folder's two images, 3 streams in all.
        row(a, 0).performLongClick();
        row(a, 2).performClick();
        a.shareAllView.performClick();
        // The share step is given 300 ms of looper time to finish before its intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent share = next(a);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(3, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Sharing also clears the selection and ends selection mode.
        assertFalse(a.selectionMode || a.documentItems.get(0).selected);

        row(a, 0).performLongClick();
        a.onBackPressed(); // Back first leaves selection mode
        assertFalse(a.isFinishing() || a.selectionMode || a.documentItems.get(0).selected);

        // Deleting the folder and the PDF leaves only code.jpg, and the delete-all bar hides
        // again.
        row(a, 0).performLongClick();
        row(a, 2).performClick();
        a.deleteAllView.performClick();
        okDelete();
        assertFalse(folder.exists() || new File(docs, "Report.pdf").exists());
        assertEquals(List.of("code.jpg"), names(a));
        assertEquals(View.GONE, a.deleteAllView.getVisibility());
    }

    /** The PDF row's menu: copy (with the new-folder dialog, twice), rename, info, open with, share, delete. */
    @Test
    public void pdfMenuActions() {
        MyCreationActivity a = open();
        // Copies the PDF twice. The first pass makes the "Out" folder through the new-folder
        // dialog; the second checks that the breadcrumb can go back to root and come down again
        // before OK.
        for (int n = 0; n < 2; n++) {
            menu(row(a, 2), R.id.action_copy);
            FileManagerDialog fm = frag(a, FileManagerDialog.class);
            if (n == 0) {
                fm.newFolderButton.performClick();
                CreateFolderDialog cf = frag(a, CreateFolderDialog.class);
                cf.folderNameEdit.setText("Out");
                cf.okButton.performClick();
                idle();
            }
            click(fm.directoryList, "Out");
            // The breadcrumb holds root and then Out after stepping into Out.
            assertEquals(List.of("root", "Out"), List.of(fm.pathItems.get(0).name, fm.pathItems.get(1).name));
            if (n == 1) { // the breadcrumb goes back up; OK copies into the folder shown
                click(fm.headerList, "root");
                assertEquals(root.getPath(), fm.currentPath);
                click(fm.directoryList, "Out");
            }
            // OK copies into the folder the dialog is showing and closes the dialog.
            fm.okButton.performClick();
            idle();
            assertFalse(fm.dialog.isShowing());
        }
        assertEquals("Paste Sucessfully", ShadowToast.getTextOfLatestToast());
        List<String> copies = List.of(new File(root, "Out").list());
        // After two copies into the same folder, Out holds two entries and one of them is named
        // Report.pdf.
        assertTrue(copies.size() == 2 && copies.contains("Report.pdf"));

        menu(row(a, 2), R.id.action_rename);
        CreateFolderDialog2 rn = frag(a, CreateFolderDialog2.class);
        // The rename dialog starts with the file's name, without the .pdf extension.
        assertEquals("Report", rn.nameEdit.getText().toString());
        rename(rn, "Report"); // the same name keeps the PDF and its thumbnail
        assertTrue(new File(docs, "Report.pdf").exists() && new File(docs, ".data/Report.jpg").exists());
        // A name with a trailing space is rejected; the error text is checked just below.
        rename(rn, "Final ");
        assertEquals("remove space ", rn.nameEdit.getError());
        rename(rn, "Final");
        // The hidden thumbnail in .data is renamed along with the PDF.
        assertTrue(new File(docs, "Final.pdf").exists() && new File(docs, ".data/Final.jpg").exists());
        assertFalse(new File(docs, "Report.pdf").exists());
        // The list is read again after the rename and stays sorted.
        assertEquals(List.of("Cards", "code.jpg", "Final.pdf"), names(a));

        menu(row(a, 2), R.id.action_info);
        InfoDialog info = frag(a, InfoDialog.class);
        assertEquals("Final.pdf", text(info.dialog.findViewById(R.id.tv_name)));
        // The info dialog shows the PDF's size with a "Kb" suffix.
        assertTrue(text(info.dialog.findViewById(R.id.tv_size)).endsWith("Kb"));

        menu(row(a, 2), R.id.action_open_with);
        Intent open = next(a);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().toString().endsWith("Final.pdf"));
        menu(row(a, 2), R.id.action_share);
        Intent chooser = next(a);
        // The PDF share is wrapped in a chooser, so the send intent is read from EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Final.pdf"));

        menu(row(a, 2), R.id.action_copy); // the file went away after the list was read
        File aside = new File(docs, "Final.bak");
        // The file is moved aside after the dialog is already open, so the copy's source is
        // missing when OK is pressed.
        new File(docs, "Final.pdf").renameTo(aside);
        frag(a, FileManagerDialog.class).okButton.performClick();
        assertEquals("Paste Failed", ShadowToast.getTextOfLatestToast());
        // The file is put back so the delete steps below have something to delete.
        aside.renameTo(new File(docs, "Final.pdf"));

        menu(row(a, 2), R.id.action_delete);
        // Cancel leaves the file in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(new File(docs, "Final.pdf").exists());
        menu(row(a, 2), R.id.action_delete);
        okDelete();
        assertFalse(new File(docs, "Final.pdf").exists());
        assertEquals(List.of("Cards", "code.jpg"), names(a));
    }

    /** The QR row's menu: rename (to .jpg; the same name keeps the file), copy, share, open with, delete. */
    @Test
    public void qrMenuActions() {
        MyCreationActivity a = open();
        menu(row(a, 1), R.id.action_rename);
        CreateFolderDialog2 rn = frag(a, CreateFolderDialog2.class);
        assertEquals("code", rn.nameEdit.getText().toString());
        // Saving the unchanged name leaves code.jpg where it is.
        rename(rn, "code");
        assertTrue(new File(qr, "code.jpg").exists());
        // The new name gets the .jpg extension, and the list re-sorts: zz.jpg moves to row 2.
        rename(rn, "zz");
        assertTrue(new File(qr, "zz.jpg").exists());
        assertEquals(List.of("Cards", "Report.pdf", "zz.jpg"), names(a));

        menu(row(a, 2), R.id.action_copy);
        FileManagerDialog fm = frag(a, FileManagerDialog.class);
        // loadDirectory sets the copy target directly, without tapping through the list.
        fm.loadDirectory(docs.getPath());
        fm.okButton.performClick();
        assertTrue(new File(docs, "zz.jpg").exists());
        menu(row(a, 2), R.id.action_copy); // a copy that fails is not reported as pasted
        // The source is moved away before OK; the copy then fails and the toast says "Paste
        // Failed".
        new File(qr, "zz.jpg").renameTo(new File(qr, "zz.bak"));
        frag(a, FileManagerDialog.class).okButton.performClick();
        assertEquals("Paste Failed", ShadowToast.getTextOfLatestToast());
        // The image is restored so the share, open-with and delete steps still have a file.
        new File(qr, "zz.bak").renameTo(new File(qr, "zz.jpg"));

        menu(row(a, 2), R.id.action_share);
        Intent share = next(a);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Unlike the PDF, the QR image is shared with a plain ACTION_SEND, not through a chooser.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("QRCode/zz.jpg"));
        menu(row(a, 2), R.id.action_open_with);
        assertTrue(next(a).getData().toString().endsWith("QRCode/zz.jpg"));

        menu(row(a, 2), R.id.action_delete);
        okDelete();
        assertFalse(new File(qr, "zz.jpg").exists());
        assertEquals(List.of("Cards", "Report.pdf"), names(a));
    }

    /** The folder row's menu: info, open with, share, copy, rename (moves the images), delete. */
    @Test
    public void folderMenuActions() {
        MyCreationActivity a = open();
        menu(row(a, 0), R.id.action_info);
        FileInfoDialog info = frag(a, FileInfoDialog.class);
        // The folder info dialog shows the file count in its tv_date view.
        assertEquals("(2) Files", text(info.dialog.findViewById(R.id.tv_date)));
        assertEquals("6kb", text(info.dialog.findViewById(R.id.tv_size)));

        menu(row(a, 0), R.id.action_open_with); // the viewer shows the folder's images
        ShadowActivity.IntentForResult view = shadowOf(a).getNextStartedActivityForResult();
        // Open with on a folder starts the image viewer with the same request code 500 as a tap.
        assertEquals(500, view.requestCode);
        ImageViewrActivity v = Robolectric.buildActivity(ImageViewrActivity.class, view.intent).setup().get();
        idle();
        assertFalse(v.isFinishing());
        assertEquals(2, v.imageList.size());
        menu(row(a, 0), R.id.action_share);
        assertEquals(2, next(a).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        menu(row(a, 0), R.id.action_copy);
        FileManagerDialog fm = frag(a, FileManagerDialog.class);
        new File(root, "Box").mkdirs();
        // An empty "Box" folder is made and loaded as the copy target.
        fm.loadDirectory(new File(root, "Box").getPath());
        fm.okButton.performClick();
        // Both images are copied into Box.
        assertEquals(2, new File(root, "Box").list().length);
        menu(row(a, 0), R.id.action_copy); // one of the two images went away: not reported as pasted
        // One of the two images is moved out, so the copy of the folder cannot complete.
        new File(folder, "b.jpg").renameTo(new File(root, "b.bak"));
        frag(a, FileManagerDialog.class).okButton.performClick();
        assertEquals("Paste Failed", ShadowToast.getTextOfLatestToast());
        new File(root, "b.bak").renameTo(new File(folder, "b.jpg"));

        menu(row(a, 0), R.id.action_rename);
        rename(frag(a, CreateFolderDialog2.class), "Cards"); // the same name keeps the images
        assertEquals(2, folder.list().length);
        menu(row(a, 0), R.id.action_rename);
        // Renaming moves both images into docs/Moved and leaves the old Cards directory in place
        // but empty.
        rename(frag(a, CreateFolderDialog2.class), "Moved");
        assertEquals(2, new File(docs, "Moved").list().length);
        assertEquals(0, folder.list().length);
        // The renamed folder re-sorts between code.jpg and Report.pdf, ignoring case, so it is now
        // row 1.
        assertEquals(List.of("code.jpg", "Moved", "Report.pdf"), names(a));

        menu(row(a, 1), R.id.action_delete);
        okDelete();
        // Deleting the folder row removes its images; the Moved directory itself is left behind,
        // empty.
        assertEquals(0, new File(docs, "Moved").list().length);
        assertEquals(List.of("code.jpg", "Report.pdf"), names(a));
    }

    /** Recreated (rotation) with a dialog up: the info dialogs come back for the same file; copy, new folder and rename close. */
    @Test
    public void dialogsAcrossRecreation() {
        // The controller is kept so recreate() can be called on the same activity.
        org.robolectric.android.controller.ActivityController<MyCreationActivity> c = Robolectric.buildActivity(MyCreationActivity.class).setup();
        menu(row(c.get(), 0), R.id.action_info);
        c.recreate();
        // After recreation, the folder's info dialog comes back with the same content.
        assertEquals("(2) Files", text(frag(c.get(), FileInfoDialog.class).dialog.findViewById(R.id.tv_date)));
        frag(c.get(), FileInfoDialog.class).dismiss();
        menu(row(c.get(), 2), R.id.action_info);
        c.recreate();
        assertEquals("Report.pdf", text(frag(c.get(), InfoDialog.class).dialog.findViewById(R.id.tv_name)));
        frag(c.get(), InfoDialog.class).dismiss();
        // The copy dialog, its new-folder dialog and the rename dialog are all open when the
        // activity is recreated.
        menu(row(c.get(), 0), R.id.action_copy);
        frag(c.get(), FileManagerDialog.class).newFolderButton.performClick();
        menu(row(c.get(), 0), R.id.action_rename);
        c.recreate();
        idle();
        // None of the three dialog fragments survives recreation.
        for (Class<?> gone : List.of(FileManagerDialog.class, CreateFolderDialog.class, CreateFolderDialog2.class)) assertNull(frag(c.get(), gone));
        menu(row(c.get(), 0), R.id.action_rename); // the menu still works afterwards
        rename(frag(c.get(), CreateFolderDialog2.class), "Moved");
        // The rename after recreation still moves both images.
        assertEquals(2, new File(docs, "Moved").list().length);
    }

    /** The viewer pages the folder's images with zoom, shares, sets as, deletes; the files screen reloads on its result. */
    @Test
    public void viewerActionsUpdateTheList() {
        MyCreationActivity a = open();
        row(a, 0).performClick();
        Intent toViewer = next(a);
        ImageViewrActivity v = Robolectric.buildActivity(ImageViewrActivity.class, toViewer).setup().get();
        idle();
        // Page 1 is the second image, so share, set-as and delete below all act on it.
        v.viewPager.setCurrentItem(1);
        String second = v.imageList.get(1).path;
        // The first page's gesture view allows zoom up to 6x.
        assertEquals(6f, ((com.alexvasilkov.gestures.views.GestureImageView) v.viewPager.getChildAt(0)).getController().getSettings().getMaxZoom(), 0f);

        v.findViewById(R.id.lv_share).performClick();
        // The viewer's share goes through a chooser, so the send intent is read from EXTRA_INTENT.
        Intent send = next(v).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String name = new File(second).getName();
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(name));
        v.findViewById(R.id.lv_set_as_wallpapers).performClick();
        Intent setAs = next(v).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        assertTrue(setAs.getData().toString().endsWith(name));

        v.findViewById(R.id.lv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        v.viewPager.measure(0, 0); // a layout pass while the folder is read again
        idle();
        assertFalse(new File(second).exists());
        // After the delete one page is left, and the viewer sets RESULT_OK so its caller reloads.
        assertEquals(1, v.viewPager.getAdapter().getCount());
        assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
        // Deleting the last image empties the folder and finishes the viewer.
        v.findViewById(R.id.lv_delete).performClick();
        okDelete();
        assertTrue(v.isFinishing());
        assertEquals(0, folder.list().length);

        // The viewer's result is fed back to the files screen. The emptied Cards folder then drops
        // out of the list, since empty folders are not listed.
        shadowOf(a).receiveResult(toViewer, Activity.RESULT_OK, null);
        assertEquals(List.of("code.jpg", "Report.pdf"), names(a));
    }

    /** The viewer passes over short file names, and without a current image it shows the default folder. */
    @Test
    public void viewerWithShortNamesOrNoPath() throws Exception {
        // A file with a two-character name in the folder is not counted as an image, so the viewer
        // still shows 2 pages.
        write(new File(folder, "ab"), 10);
        // currentImagePath chooses both the folder and the starting page.
        ImageViewrActivity v = Robolectric.buildActivity(ImageViewrActivity.class, new Intent().putExtra("currentImagePath", new File(folder, "b.jpg").getPath())).setup().get();
        idle();
        assertEquals(2, v.viewPager.getAdapter().getCount());
        assertEquals(new File(folder, "b.jpg").getPath(), v.imageList.get(v.viewPager.getCurrentItem()).path);
        // With no currentImagePath extra, the viewer shows the single image written here under
        // PhotoEditor.
        write(new File(root, "PhotoEditor/c.jpg"), 10);
        v = Robolectric.buildActivity(ImageViewrActivity.class).setup().get();
        idle();
        assertEquals(1, v.viewPager.getAdapter().getCount());
    }

    /** Drawer entries open their screens; Back opens the home screen only when "isBackpress" says so. */
    @Test
    public void drawerAndBack() {
        // Each entry is the drawer item id, the screen it should open, and whether the files
        // screen should finish afterwards.
        Object[][] entries = {{R.id.nv_doc_scanner, OptionActivity.class, true}, {R.id.nv_qr_scanner, QRActivity.class, true},
                {R.id.nv_id_card, OptionActivity.class, true}, {R.id.nv_moreapp, AdsActivity.class, false}};
        for (Object[] e : entries) {
            MyCreationActivity a = open();
            a.findViewById((Integer) e[0]).performClick();
            Intent next = next(a);
            assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
            // idcardSelect is true only for the ID card entry, even though the doc scanner entry
            // opens the same screen.
            assertEquals(e[0].equals(R.id.nv_id_card), next.getBooleanExtra("idcardSelect", false));
            assertEquals(e[2], a.isFinishing());
        }
        MyCreationActivity a = open();
        a.findViewById(R.id.nv_rateus).performClick();
        // Rate us opens a link whose host is play.google.com.
        assertEquals("play.google.com", next(a).getData().getHost());
        a.findViewById(R.id.nv_home).performClick();
        assertTrue(a.isFinishing());

        // With isBackpress true, Back starts the home screen and finishes this one.
        a = Robolectric.buildActivity(MyCreationActivity.class, new Intent().putExtra("isBackpress", true)).setup().get();
        a.onBackPressed(); // home takes this screen's place
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Without the extra, Back only finishes the screen.
        a = open();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Listing: ID cards join, all sorted by name ignoring case; short names, empty folders, .data, non-jpg QR files stay out. */
    @Test
    public void listingRules() throws Exception {
        // Files under PDFCREATE/ID-Cards join the list, with their thumbnails kept in that
        // folder's own .data.
        write(new File(root, "PDFCREATE/ID-Cards/card.pdf"), 10);
        // This file is left out because its name is too short, and the Empty folder below because
        // it has no files.
        write(new File(docs, "ab"), 10);
        new File(docs, "Empty").mkdirs();
        // The QR folder lists only files ending in lowercase .jpg, so both x.png and y.JPG stay
        // out.
        write(new File(qr, "x.png"), 10);
        write(new File(qr, "y.JPG"), 10);
        MyCreationActivity a = open();
        // The sort ignores case, so "card.pdf" comes before "Cards": after "card" they differ at
        // '.' against 's', and '.' sorts lower.
        assertEquals(List.of("card.pdf", "Cards", "code.jpg", "Report.pdf"), names(a));
        // Both sides go through File so the paths are compared in the same form.
        assertEquals(new File(root, "PDFCREATE/ID-Cards/.data/card.jpg").getPath(), new File(a.documentItems.get(0).thumbnailPath).getPath());
    }
}
