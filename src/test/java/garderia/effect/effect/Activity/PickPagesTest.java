/*
 * Robolectric tests for picking pages, from the camera or from the gallery, and handing the chosen
 * images to SelectionListActivity. takePhoto plays the camera app: it writes a JPEG to the
 * EXTRA_OUTPUT uri and returns RESULT_OK. addImages puts three images into MediaStore, which the
 * gallery groups into two albums. The page list's answer comes back through onActivityResult under
 * request code 999 and replaces the screen's selection. prepare sets up storage and the cached ads
 * list. MyCreationActivityTest calls forgetFileProviderRoots from its own setUp.
 */
package garderia.effect.effect.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.pdf.export.StorageHelper;
import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;
import garderia.effect.effect.Retrofit.Model.AdsModel;

/** Job 8: pick pages from the camera or the gallery and hand them to the page list. */
@RunWith(RobolectricTestRunner.class)
public class PickPagesTest {

  /** Also for IdCardTest: permissions, a cached (empty) app list (no server asked), device-like storage. */
  @Before
  public void prepare() throws Exception {
    // Storage and camera are granted up front, so the screens start without a permission prompt;
    // one test below denies storage again on purpose.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
    MyApplication.adsModel = new AdsModel();
    MyApplication.adsModel.result = new ArrayList<>();
    // app files under external storage as on a device
    ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    // Cleared after the storage folder is set, so FileProvider builds its roots from this test's
    // folders.
    forgetFileProviderRoots();
  }

  /** FileProvider caches its roots statically, but each test has its own storage folder. */
  public static void forgetFileProviderRoots() {
    ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
  }

  @After
  public void tearDown() {
    // adsModel is static, so it is cleared to keep the cached list out of later tests.
    MyApplication.adsModel = null;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static View child(Activity a, int recycler, int pos) {
    idle(); // the window lays the list out
    // Returns a NullPointerException for a position the list has not laid out.
    return ((RecyclerView) a.findViewById(recycler)).findViewHolderForAdapterPosition(pos).itemView;
  }

  static <T extends Activity> T start(Class<T> cls, Intent i) {
    // Fails early if the intent targets another screen, then builds that screen from the same
    // intent.
    assertEquals(cls.getName(), i.getComponent().getClassName());
    return Robolectric.buildActivity(cls, i).setup().get();
  }

  /** As the camera app: writes a JPEG to the EXTRA_OUTPUT uri and answers RESULT_OK. */
  static void takePhoto(CameraImageSelectionActivity cam) throws Exception {
    cam.findViewById(R.id.camera_button).performClick();
    // The camera button starts the capture for a result; its intent carries the output uri.
    Intent capture = shadowOf(cam).getNextStartedActivityForResult().intent;
    try (OutputStream o = cam.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
      // An 8 by 6 bitmap compressed at quality 90 makes a small JPEG that is not empty, which the
      // tests check by file length.
      Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
    }
    // receiveResult delivers the result with the request code the capture was started with.
    shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, new Intent());
  }

  /** The device's images: two in DCIM/Camera, one in Documents/Docs. */
  static void addImages() {
    for (String name : new String[] {"DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg", "Documents/Docs/c.jpg"}) {
      ContentValues v = new ContentValues();
      // RELATIVE_PATH holds the parent folder, for example "DCIM/Camera", so the gallery can group
      // images by folder.
      v.put(MediaStore.Images.Media.RELATIVE_PATH, new File(name).getParent());
      v.put(MediaStore.Images.Media.DISPLAY_NAME, new File(name).getName());
      v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
      RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }
  }

  static String image(ImageSelectionActivity g, int album, int i) {
    // Path of image i in album number album, in the screen's own album order.
    return g.albumData.folders.get(album).images.get(i).path;
  }

  static ImageSelectionActivity gallery(Intent i) {
    addImages();
    ImageSelectionActivity g = start(ImageSelectionActivity.class, i);
    // The album order is not fixed, so the DCIM/Camera album is found by its size: it is the only
    // album with two images.
    child(g, R.id.album_recycler, g.albumData.folders.get(0).images.size() == 2 ? 0 : 1).performClick(); // DCIM/Camera
    return g;
  }

  @Test
  public void cameraPhotosGoToThePageListAndComeBackReordered() throws Exception {
    OptionActivity option = Robolectric.buildActivity(OptionActivity.class).setup().get();
    option.findViewById(R.id.camera).performClick();
    CameraImageSelectionActivity cam = start(CameraImageSelectionActivity.class, shadowOf(option).getNextStartedActivity());
    takePhoto(cam);
    takePhoto(cam);
    // The second captured image is a real file with content.
    assertTrue(new File(cam.selectedImages.get(1)).length() > 0);

    cam.findViewById(R.id.gallery_done).performClick();
    Intent list = shadowOf(cam).getNextStartedActivityForResult().intent;
    List<String> sent = new ArrayList<>(list.getStringArrayListExtra("selectionList"));
    // The page list receives the camera screen's images in the same order.
    assertEquals(cam.selectedImages, sent);
    // the page list hands its (reordered) list back under 999
    SelectionListActivity pages = start(SelectionListActivity.class, list);
    // Moving item 0 to position 1 swaps the two pages.
    pages.thumbnailAdapter.onItemMove(0, 1);
    pages.findViewById(R.id.contrast_cont).performClick();
    // The page list's result code and intent are fed back to the camera screen as the result of
    // the request that started it.
    shadowOf(cam).receiveResult(list, shadowOf(pages).getResultCode(), shadowOf(pages).getResultIntent());
    // The camera screen now holds the pages in the swapped order.
    assertEquals(Arrays.asList(sent.get(1), sent.get(0)), cam.selectedImages);
  }

  @Test
  public void cancelledPhotoEmptyDoneAndRemovePhoto() throws Exception {
    CameraImageSelectionActivity cam = start(CameraImageSelectionActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraImageSelectionActivity.class));
    cam.findViewById(R.id.camera_button).performClick();
    // A cancelled capture adds nothing to the list.
    shadowOf(cam).receiveResult(shadowOf(cam).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    assertEquals(0, cam.selectedImages.size());
    cam.findViewById(R.id.gallery_done).performClick();
    // Done with no images starts no screen.
    assertNull(shadowOf(cam).getNextStartedActivityForResult());

    takePhoto(cam);
    takePhoto(cam);
    String kept = cam.selectedImages.get(1);
    // Pressing the first photo's select icon opens a confirmation dialog instead of removing the
    // photo at once.
    child(cam, R.id.album_recycler, 0).findViewById(R.id.iv_select).performClick();
    idle();
    ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick(); // asked first
    // Only the second photo remains after the confirmation.
    assertEquals(Arrays.asList(kept), cam.selectedImages);
  }

  @Test
  public void photoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
    ActivityController<CameraImageSelectionActivity> c = Robolectric.buildActivity(CameraImageSelectionActivity.class).setup();
    takePhoto(c.get());
    c.get().findViewById(R.id.camera_button).performClick();
    Intent capture = shadowOf(c.get()).getNextStartedActivityForResult().intent;
    // The screen is recreated while the capture is still pending, so the result reaches a new
    // instance.
    c.recreate(); // while the camera app is open
    CameraImageSelectionActivity cam = c.get();
    try (OutputStream o = cam.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
      Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
    }
    // The result is sent straight to onActivityResult with request 1888, because the capture was
    // started by the old instance.
    shadowOf(cam).callOnActivityResult(1888, Activity.RESULT_OK, new Intent());
    // The new instance keeps the first photo and adds the second, which was written to the uri the
    // old instance chose.
    assertEquals(2, cam.selectedImages.size());
    assertTrue(new File(cam.selectedImages.get(1)).length() > 0);
  }

  @Test
  public void grantedStoragePermissionCreatesTheCacheFolder() {
    // Storage is denied first, so OptionActivity has to request it.
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    // Set to a different value beforehand, so the check below shows that the permission result
    // changed it.
    StorageHelper.cacheDirPath = "Pdf Scanner";
    OptionActivity option = Robolectric.buildActivity(OptionActivity.class).setup().get();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    // Request code 564 with grant result 0, which is PackageManager.PERMISSION_GRANTED.
    option.onRequestPermissionsResult(564, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[] {0});
    // The cache folder becomes PDFScanner inside the app's cache dir and is created on disk.
    assertEquals(new File(option.getCacheDir(), "PDFScanner").getPath(), StorageHelper.cacheDirPath);
    assertTrue(new File(StorageHelper.cacheDirPath).isDirectory());
  }

  @Test
  public void albumsWithoutACoverStillShow() {
    ImageSelectionActivity g = start(ImageSelectionActivity.class, new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class));
    media.image.gallery.loader.model.Gallery albums = new media.image.gallery.loader.model.Gallery();
    // A null album is shown with the name "Images", and an album with no images shows a count of
    // "0".
    albums.folders.add(null);
    albums.folders.add(new media.image.gallery.loader.model.Gallery.Folder("Empty"));
    g.albumData = albums;
    g.albumAdapter.notifyDataSetChanged();
    assertEquals("Images", ((TextView) child(g, R.id.album_recycler, 0).findViewById(R.id.album_name)).getText().toString());
    assertEquals("0", ((TextView) child(g, R.id.album_recycler, 1).findViewById(R.id.album_count)).getText().toString());
  }

  @Test
  public void galleryAlbumsSelectionGoToThePageList() throws Exception {
    OptionActivity option = Robolectric.buildActivity(OptionActivity.class).setup().get();
    option.findViewById(R.id.gallery).performClick();
    ImageSelectionActivity g = gallery(shadowOf(option).getNextStartedActivity());
    // The three images form two albums: DCIM/Camera and Documents/Docs.
    assertEquals(2, g.albumAdapter.getItemCount());
    // After gallery(), selectedAlbum is the index of the camera album.
    int camera = g.selectedAlbum;
    child(g, R.id.image_recycler, 1).performClick();
    // 1 - camera is the index of the other album, which holds a single image.
    child(g, R.id.album_recycler, 1 - camera).performClick();
    assertEquals(1, g.galleryImageAdapter.getItemCount());
    child(g, R.id.image_recycler, 0).performClick();
    // Selections made in different albums are counted together.
    assertEquals("2 Selected", g.selectCountText.getText().toString());

    g.findViewById(R.id.gallery_done).performClick();
    Intent list = shadowOf(g).getNextStartedActivityForResult().intent;
    assertEquals(SelectionListActivity.class.getName(), list.getComponent().getClassName());
    // The page list gets the images in the order they were picked, across both albums.
    assertEquals(Arrays.asList(image(g, camera, 1), image(g, 1 - camera, 0)), list.getStringArrayListExtra("selectionList"));
  }

  @Test
  public void galleryToggleRemoveDeleteAllAndResult() throws Exception {
    ImageSelectionActivity g = gallery(new Intent(RuntimeEnvironment.getApplication(), ImageSelectionActivity.class));
    child(g, R.id.image_recycler, 0).performClick();
    child(g, R.id.image_recycler, 1).performClick();
    child(g, R.id.image_recycler, 0).performClick(); // tapped again: out
    assertEquals(Arrays.asList(image(g, g.selectedAlbum, 1)), g.selectionList);
    child(g, R.id.selected_images_recycler, 0).performClick(); // out through the selected strip
    assertEquals(0, g.selectionList.size());
    // The delete-all button hides once nothing is selected.
    assertEquals(View.GONE, g.deleteAllButton.getVisibility());
    g.findViewById(R.id.gallery_done).performClick();
    // Done with an empty selection starts no screen.
    assertNull(shadowOf(g).getNextStartedActivityForResult());

    child(g, R.id.image_recycler, 0).performClick();
    child(g, R.id.image_recycler, 1).performClick();
    // Delete all clears the selection and shows the empty text.
    g.deleteAllButton.performClick();
    assertEquals(0, g.selectionList.size());
    assertEquals(View.VISIBLE, g.emptyTextView.getVisibility());

    ArrayList<String> back = new ArrayList<>(Arrays.asList("/x/edited.jpg")); // the page list's answer
    // A 999 result replaces the selection with the page list's answer and refreshes the selected
    // strip.
    shadowOf(g).callOnActivityResult(999, Activity.RESULT_OK, new Intent().putExtra("selectionList", back));
    assertEquals(back, g.selectionList);
    assertEquals(1, g.selectedImagesAdapter.getItemCount());
  }
}
