/*
 * Robolectric tests of the ID card flow, reusing PickPagesTest's setup and helpers. The ID card
 * screen's side-count choice reaches the document screen. That choice limits how many photos the
 * camera and gallery pickers accept and decides whether pages pass through the collage screen
 * before the save screen. Each test builds a screen, captures the intent it starts and builds the
 * next screen from that intent, following the chain one screen at a time. tearDown clears the
 * static MyApplication.adsModel so it does not leak into later tests.
 */
package garderia.effect.effect.Activity;

import static garderia.effect.effect.Activity.PickPagesTest.child;
import static garderia.effect.effect.Activity.PickPagesTest.idle;
import static garderia.effect.effect.Activity.PickPagesTest.start;
import static garderia.effect.effect.Activity.PickPagesTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;

/** Job 15: an ID card, front and back on one page, from the ID card screen to the save screen and the ID card tab. */
@RunWith(RobolectricTestRunner.class)
public class IdCardTest {

  @Before
  public void setUp() throws Exception {
    // Runs PickPagesTest's preparation on a fresh instance, so these tests start from the same
    // state.
    new PickPagesTest().prepare();
  }

  @After
  public void tearDown() {
    // A static field outlives the test, so it is reset by hand.
    MyApplication.adsModel = null;
  }

  /** The ID card screen's one- or two-sides button, then the document screen's camera or gallery button. */
  static OptionActivity sides(int button) {
    // Built without extras. The clicked side button's started intent is what opens the document
    // screen.
    IdCardActivity id = Robolectric.buildActivity(IdCardActivity.class).setup().get();
    id.findViewById(button).performClick();
    return start(OptionActivity.class, shadowOf(id).getNextStartedActivity());
  }

  static Intent picker(OptionActivity option, int button) {
    option.findViewById(button).performClick();
    return shadowOf(option).getNextStartedActivity();
  }

  /**
   * Pending started activities are cleared first, so the null check sees only what this click
   * starts. At the limit, the camera button must start nothing and show the toast naming the
   * maximum.
   */
  static void refusedPhoto(CameraImageSelectionActivity cam, int max) {
    shadowOf(cam.getApplication()).clearNextStartedActivities();
    cam.findViewById(R.id.camera_button).performClick();
    assertNull(shadowOf(cam).getNextStartedActivityForResult());
    assertEquals("Id Card Select Max " + max + " Images", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void twoSidesOnOnePageToSaveAndTheIdCardTab() throws Exception {
    // The two-sides button with the camera leads to a camera screen that takes two photos.
    CameraImageSelectionActivity cam = start(CameraImageSelectionActivity.class, picker(sides(R.id.btn_double_id), R.id.camera));
    takePhoto(cam);
    takePhoto(cam);
    cam.findViewById(R.id.gallery_done).performClick();
    SelectionListActivity pages = start(SelectionListActivity.class, shadowOf(cam).getNextStartedActivityForResult().intent);
    pages.findViewById(R.id.iv_done).performClick();
    IntentForResult toCollage = shadowOf(pages).getNextStartedActivityForResult();
    // Done on the page list starts the collage screen for request 999. The collage must receive
    // exactly the camera's paths.
    assertEquals(999, toCollage.requestCode);
    CollageMakerActivity collage = start(CollageMakerActivity.class, toCollage.intent);
    assertEquals(cam.selectedImages, collage.selectionList);

    collage.findViewById(R.id.lv_vertical).performClick(); // background colour: the picker's OK
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // OK in the colour picker without touching the wheel leaves the background white.
    assertEquals(Color.WHITE, ((ColorDrawable) collage.innerCaptureLayout.getBackground()).getColor());

    collage.findViewById(R.id.lv_horizontal).performClick(); // share through the FileProvider
    // The started intent wraps the send intent in EXTRA_INTENT. Its stream URI must use the app's
    // provider authority and yield at least one byte.
    Intent send = shadowOf(collage).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("garderia.effect.effect.provider", shared.getAuthority());
    assertTrue(collage.getContentResolver().openInputStream(shared).read() >= 0);

    collage.findViewById(R.id.lv_done).performClick();
    SaveActivity save = start(SaveActivity.class, shadowOf(collage).getNextStartedActivity());
    assertTrue(save.isIdCard);
    assertEquals(Color.WHITE, save.selectedColor);
    // Both sides end up in one entry of selectionStrings, which is one page.
    assertEquals(1, save.selectionStrings.size());

    // the PDF goes to the ID card folder and the files screen opens on the ID card tab
    shadowOf(save.getApplication()).clearNextStartedActivities();
    save.findViewById(R.id.iv_done).performClick();
    ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.etPDFName).setText("card");
    ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    Intent files = null;
    // Polls up to 200 times at 50 ms, about ten seconds in all, draining the looper each time so
    // completion work posted to the main thread runs. If nothing starts, files stays null and the
    // next line throws.
    for (int i = 0; i < 200 && files == null; i++) { // PdfCreateTask runs in the background
      Thread.sleep(50);
      idle();
      files = shadowOf(save).getNextStartedActivity();
    }
    assertEquals(AllFilesActivity.class.getName(), files.getComponent().getClassName());
    // The "redirectPage" value 2 is what the assertions treat as the ID card tab. The PDF must
    // exist as PDFCREATE/ID-Cards/card.pdf.
    assertEquals(2, files.getIntExtra("redirectPage", 0));
    assertTrue(new File(Environment.getExternalStorageDirectory(), "PDFCREATE/ID-Cards/card.pdf").isFile());
  }

  @Test
  public void oneSideLimitsBothPickersAndSkipsTheCollage() throws Exception {
    OptionActivity option = sides(R.id.btn_single_id);
    CameraImageSelectionActivity cam = start(CameraImageSelectionActivity.class, picker(option, R.id.camera));
    takePhoto(cam);
    // With one side, the second photo is refused with a maximum of 1.
    refusedPhoto(cam, 1);

    ImageSelectionActivity g = PickPagesTest.gallery(picker(option, R.id.gallery));
    child(g, R.id.image_recycler, 0).performClick();
    child(g, R.id.image_recycler, 1).performClick();
    assertEquals(1, g.selectionList.size());
    child(g, R.id.image_recycler, 0).performClick(); // a full selection still lets its image go
    assertEquals(0, g.selectionList.size());

    cam.findViewById(R.id.gallery_done).performClick();
    SelectionListActivity pages = start(SelectionListActivity.class, shadowOf(cam).getNextStartedActivityForResult().intent);
    assertEquals(View.GONE, pages.findViewById(R.id.contrast_cont).getVisibility()); // no hand-back in ID card mode
    pages.findViewById(R.id.iv_done).performClick();
    // With one side, Done starts SaveActivity directly. The intent carries "idcardSelect" true and
    // the camera's paths.
    Intent save = shadowOf(pages).getNextStartedActivity();
    assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
    assertTrue(save.getBooleanExtra("idcardSelect", false));
    assertEquals(cam.selectedImages, save.getStringArrayListExtra("selectionStrings"));
  }

  @Test
  public void menuEntryWithoutSideCountAndDrawerEntries() throws Exception {
    OptionActivity option = Robolectric.buildActivity(OptionActivity.class).setup().get();
    // Opening the document screen with no side count and using its ID card drawer entry gives a
    // camera that stops at two photos.
    CameraImageSelectionActivity cam = start(CameraImageSelectionActivity.class, picker(option, R.id.nv_id_card));
    takePhoto(cam);
    takePhoto(cam);
    refusedPhoto(cam, 2);

    // the QR screen's drawer entry sends no side count either: the gallery also takes two
    QRActivity qr = Robolectric.buildActivity(QRActivity.class).setup().get();
    qr.findViewById(R.id.nv_id_card).performClick();
    ImageSelectionActivity g = PickPagesTest.gallery(picker(start(OptionActivity.class, shadowOf(qr).getNextStartedActivity()), R.id.gallery));
    child(g, R.id.image_recycler, 0).performClick();
    child(g, R.id.image_recycler, 1).performClick();
    // Picks another album: index 1 if the first folder holds exactly two images, otherwise index
    // 0. A third image from that album is then refused and the limit toast shows.
    child(g, R.id.album_recycler, g.albumData.folders.get(0).images.size() == 2 ? 1 : 0).performClick(); // Documents/Docs
    child(g, R.id.image_recycler, 0).performClick();
    assertEquals(2, g.selectionList.size());
    assertEquals("Id Card Select Max 2 Images", ShadowToast.getTextOfLatestToast());

    IdCardActivity id = Robolectric.buildActivity(IdCardActivity.class).setup().get();
    // Each drawer entry is clicked in turn and must start the screen at the same index in screens.
    int[] entries = {R.id.nv_all_files, R.id.nv_moreapp, R.id.nv_qr_scanner, R.id.nv_doc_scanner};
    Class<?>[] screens = {MyCreationActivity.class, AdsActivity.class, QRActivity.class, CameraImageSelectionActivity.class};
    for (int i = 0; i < entries.length; i++) {
      id.findViewById(entries[i]).performClick();
      assertEquals(screens[i].getName(), shadowOf(id).getNextStartedActivity().getComponent().getClassName());
    }
    assertTrue(id.isFinishing()); // QR and document scanner replace this screen
    id = Robolectric.buildActivity(IdCardActivity.class).setup().get();
    id.findViewById(R.id.nv_id_card).performClick();
    // The ID card entry on the ID card screen starts nothing, and home finishes the screen.
    assertNull(shadowOf(id).getNextStartedActivity());
    id.findViewById(R.id.nv_home).performClick();
    assertTrue(id.isFinishing());
  }
}
