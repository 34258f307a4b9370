/*
 * Tests SelectionListActivity, which arranges picked page images before saving, using
 * PickPagesTest's start and child helpers. Pages arrive as paths in the "selectionList" extra and
 * are shown in a thumbnail strip and a view pager. Every action is checked through a.selectionList
 * and the pager position. Crop and edit start activities for a result, and the returned "editPath"
 * replaces the shown page; done passes the final list to SaveActivity.
 */
package garderia.effect.effect.Activity;

import static garderia.effect.effect.Activity.PickPagesTest.child;
import static garderia.effect.effect.Activity.PickPagesTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.scanlibrary.ScanActivity;
import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import garderia.effect.effect.R;

/** Job 9: arrange the picked pages (drag, jump, crop, edit, remove) and go on to the save screen. */
@RunWith(RobolectricTestRunner.class)
public class ArrangePagesTest {

  /**
   * Writes a one-byte file under external storage and returns its path; the first test's /p/ paths
   * are never written, only this one exists on disk.
   */
  static String file(String name) throws Exception {
    File f = new File(Environment.getExternalStorageDirectory(), name);
    Files.write(f.toPath(), new byte[] {1});
    return f.getPath();
  }

  static SelectionListActivity pageList(ArrayList<String> pages) {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectionListActivity.class);
    return start(SelectionListActivity.class, i.putExtra("selectionList", pages));
  }

  @Test
  public void dragJumpCropEditRemoveAndSave() throws Exception {
    List<String> p = Arrays.asList("/p/1.jpg", "/p/2.jpg", file("3.jpg"));
    SelectionListActivity a = pageList(new ArrayList<>(p));

    // drag the first thumbnail onto the second, through the strip's own ItemTouchHelper
    RecyclerView strip = a.recyclerView;
    // ItemTouchHelper keeps its callback in the private mCallback field and adds itself to the
    // RecyclerView as an item decoration, so decoration 0 is taken to be the helper.
    Field cb = ItemTouchHelper.class.getDeclaredField("mCallback");
    cb.setAccessible(true);
    ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) cb.get(strip.getItemDecorationAt(0));
    child(a, R.id.selectionRecycleview, 0);
    // Calls onMove directly with the holders at positions 0 and 1 instead of simulating a drag
    // gesture.
    drag.onMove(strip, strip.findViewHolderForAdapterPosition(0), strip.findViewHolderForAdapterPosition(1));
    // Pages 1, 2, 3 become 2, 1, 3; the real file stays last.
    assertEquals(Arrays.asList(p.get(1), p.get(0), p.get(2)), a.selectionList);

    child(a, R.id.selectionRecycleview, 2).performClick();
    // Tapping thumbnail 2 shows that page in the pager.
    assertEquals(2, a.viewPager.getCurrentItem());

    // share: the shown page goes out as an image
    PickPagesTest.forgetFileProviderRoots();
    a.findViewById(R.id.saturation_cont).performClick();
    Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/*", share.getType());
    // The chooser's inner intent carries page 3 as an image stream.
    assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("3.jpg"));

    // crop: ScanActivity gets the page, its "editPath" replaces it
    a.findViewById(R.id.lv_filters).performClick();
    IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
    // The test pins the request code; receiveResult below answers with this same intent, which
    // carries the code back.
    assertEquals(541, crop.requestCode);
    assertEquals(p.get(2), crop.intent.getStringExtra("imagePath"));
    ScanActivity scan = start(ScanActivity.class, crop.intent);
    // ScanActivity is actually run with the crop intent, and its own result code and data are fed
    // back to the arrange screen.
    shadowOf(a).receiveResult(crop.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    String cropped = shadowOf(scan).getResultIntent().getStringExtra("editPath");
    // The cropped path replaces page 3 in place, and the pager stays on that page.
    assertEquals(Arrays.asList(p.get(1), p.get(0), cropped), a.selectionList);
    assertEquals(2, a.viewPager.getCurrentItem());

    // edit: EditDocActivity gets the page as "imageTest1" and answers with "editPath"
    a.findViewById(R.id.brightness_cont).performClick();
    IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(EditDocActivity.class.getName(), edit.intent.getComponent().getClassName());
    assertEquals(cropped, edit.intent.getStringExtra("imageTest1"));
    shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("editPath", p.get(2) + ".edited"));
    // The edit result replaces index 2 again, this time the cropped path.
    assertEquals(p.get(2) + ".edited", a.selectionList.get(2));

    // remove the shown (last) page: the pager stays on the new last page
    child(a, R.id.selectionRecycleview, 2).findViewById(R.id.iv_close).performClick();
    assertEquals(Arrays.asList(p.get(1), p.get(0)), a.selectionList);
    // Removing the shown last page moves the pager to the new last page, index 1.
    assertEquals(1, a.viewPager.getCurrentItem());

    a.findViewById(R.id.iv_done).performClick();
    Intent save = shadowOf(a).getNextStartedActivity();
    assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
    assertEquals(Arrays.asList(p.get(1), p.get(0)), save.getStringArrayListExtra("selectionStrings"));
    // The default passed here is true, so false shows the extra is written explicitly.
    assertEquals(false, save.getBooleanExtra("idcardSelect", true));
    // PDFCREATE exists under external storage once done has been pressed.
    assertTrue(new File(Environment.getExternalStorageDirectory(), "PDFCREATE").isDirectory());
  }

  @Test
  public void cancelledCropKeepsThePageAndRemovingTheLastPageCloses() throws Exception {
    SelectionListActivity a = pageList(new ArrayList<>(Arrays.asList("/p/1.jpg", "/p/2.jpg")));
    a.findViewById(R.id.lv_filters).performClick();
    // A cancelled crop returns null data and leaves the list as it was.
    shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    assertEquals(Arrays.asList("/p/1.jpg", "/p/2.jpg"), a.selectionList);

    child(a, R.id.selectionRecycleview, 0).findViewById(R.id.iv_close).performClick();
    // child 0 is looked up again before each removal; once both pages are gone the activity
    // finishes.
    child(a, R.id.selectionRecycleview, 0).findViewById(R.id.iv_close).performClick();
    assertTrue(a.isFinishing());
  }
}
