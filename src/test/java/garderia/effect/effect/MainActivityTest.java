/*
 * Tests of the home screen under Robolectric, each building fresh MainActivity instances. Every
 * test gets a local MockWebServer behind ApiClient.retrofit and a temp JSON file, named through
 * the "firebase.database.file" system property, that holds the update record under
 * "CS_Scanner_Update". tearDown clears the static fields the app keeps so one test's data can't
 * reach the next. The tests cover the home buttons' targets, the storage-permission gate, the exit
 * dialog across recreation, the version update dialog with its cancel and don't-show choices, and
 * the promotion screen.
 */
package garderia.effect.effect;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;

import app.network.ApiClient;
import garderia.effect.effect.Activity.AdsActivity;
import garderia.effect.effect.Activity.IdCardActivity;
import garderia.effect.effect.Activity.MyCreationActivity;
import garderia.effect.effect.Activity.OptionActivity;
import garderia.effect.effect.Activity.QRActivity;
import garderia.effect.effect.Activity.UpdateActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Store page prefix. The rate and update buttons append a package id to it.
   */
  static final String STORE = "https://play.google.com/store/apps/details?id=";
  Application app = RuntimeEnvironment.getApplication();
  MockWebServer server = new MockWebServer();
  File db;

  @Before public void setUp() throws Exception {
    // Twenty empty replies, as one test may start the home screen several times and each start may
    // send requests. A request beyond the queue finds no reply waiting.
    for (int k = 0; k < 20; k++) server.enqueue(new MockResponse().setBody("{\"result\":[]}"));
    server.start();
    // Replaces the shared Retrofit before any activity is built, so requests made at start reach
    // the local server.
    ApiClient.retrofit = new Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build();
    db = File.createTempFile("update", ".json");
    System.setProperty("firebase.database.file", db.getPath());
    // Gives {"CS_Scanner_Update":null}, so by default there is no update record.
    data("null");
  }

  @After public void tearDown() throws Exception {
    server.shutdown();
    // These statics outlive the activity, so they are reset for the next test.
    ApiClient.retrofit = null; MyApplication.adsModel = null; MyApplication.updateData = null;
    System.clearProperty("firebase.database.file");
  }

  MainActivity home() {
    // Creates, starts and resumes, then drains the looper so work posted at start, such as the
    // update check, has run.
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(getMainLooper()).idle();
    return a;
  }

  Intent click(MainActivity a, int id) {
    a.findViewById(id).performClick();
    shadowOf(getMainLooper()).idle();
    // Gives null when the click started nothing, or it starts a screen not yet taken.
    return shadowOf(a).getNextStartedActivity();
  }

  @Test public void homeButtonsOpenTheirScreens() {
    // Granted first. Without it the same clicks only ask for permission, as the next test shows.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    MainActivity a = home();
    assertEquals(OptionActivity.class.getName(), click(a, R.id.btn_document).getComponent().getClassName());
    assertEquals(QRActivity.class.getName(), click(a, R.id.btn_qr_code).getComponent().getClassName());
    Intent id = click(a, R.id.btn_id_card);
    assertEquals(IdCardActivity.class.getName(), id.getComponent().getClassName());
    // The ID card screen is opened with "idcardSelect" set to true.
    assertTrue(id.getBooleanExtra("idcardSelect", false));
    assertEquals(MyCreationActivity.class.getName(), click(a, R.id.btn_all_files).getComponent().getClassName());
    assertEquals(AdsActivity.class.getName(), click(a, R.id.img_more).getComponent().getClassName());
    Intent rate = click(a, R.id.img_rate);
    assertEquals(Intent.ACTION_VIEW, rate.getAction());
    // Rate opens the store page of the app's own package.
    assertEquals(STORE + "garderia.effect.effect", rate.getDataString());
  }

  @Test public void withoutStoragePermissionNothingOpens() {
    MainActivity a = home();
    for (int id : new int[]{R.id.btn_document, R.id.btn_qr_code, R.id.btn_id_card, R.id.btn_all_files, R.id.img_more, R.id.img_rate}) {
      a.findViewById(id).performClick();
    }
    shadowOf(getMainLooper()).idle();
    // Drains every started intent. Each must be the system permission request and none a screen.
    for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
      assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", i.getAction());
    }
    assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    // The write-storage request uses code 564.
    assertEquals(564, shadowOf(a).getLastRequestedPermission().requestCode);
  }

  androidx.fragment.app.DialogFragment exitDialog(MainActivity a) {
    a.onBackPressed();
    shadowOf(getMainLooper()).idle();
    // Back adds the exit dialog under the empty tag, as an AndroidX DialogFragment.
    return (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("");
  }

  @Test public void backAsksBeforeLeaving() {
    MainActivity a = home();
    androidx.fragment.app.DialogFragment d = exitDialog(a);
    assertTrue(d.getDialog().isShowing());
    // Not cancelable, so only its buttons close it.
    assertFalse(d.isCancelable());
    d.getDialog().findViewById(R.id.btn_no).performClick();
    shadowOf(getMainLooper()).idle();
    assertFalse(a.isFinishing());
    // "No" removes the fragment and keeps the activity open.
    assertNull(a.getSupportFragmentManager().findFragmentByTag(""));
    // A fresh Back brings the dialog again, and "Yes" finishes the activity.
    exitDialog(a).getDialog().findViewById(R.id.btn_yes).performClick();
    assertTrue(a.isFinishing());

    // recreated while asking (rotation): the screen comes back, the listener-less dialog closes, Back asks again
    org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    exitDialog(c.get());
    // Rebuilds the activity from saved state, as a rotation does.
    c.recreate();
    shadowOf(getMainLooper()).idle();
    assertNull(c.get().getSupportFragmentManager().findFragmentByTag(""));
    exitDialog(c.get()).getDialog().findViewById(R.id.btn_yes).performClick();
    assertTrue(c.get().isFinishing());
  }

  void data(String json) throws Exception {
    // Overwrites the whole record file. Passing "null" clears the update record.
    try (FileWriter w = new FileWriter(db)) { w.write("{\"CS_Scanner_Update\":" + json + "}"); }
  }

  int versionCode() throws Exception {
    // Read from the package manager so the tests follow the installed version.
    return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
  }

  Dialog updateDialog(MainActivity a) {
    // The update dialog is a framework DialogFragment under the empty tag, found through
    // getFragmentManager, not the AndroidX one. Gives null when none is shown.
    DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("");
    return f == null ? null : f.getDialog();
  }

  @Test public void newerVersionShowsUpdateDialog() throws Exception {
    // One above the installed version, so an update is due.
    data("{\"latestVersion\":" + (versionCode() + 1) + ",\"updateMessage\":\"Please update\"}");
    MainActivity a = home();
    // The record read at start is kept in MyApplication.updateData.
    assertEquals(versionCode() + 1, MyApplication.updateData.latestVersion);
    Dialog d = updateDialog(a);
    assertEquals("Please update", ((TextView) d.findViewById(R.id.tv_subtext)).getText().toString());
    d.findViewById(R.id.tv_update).performClick();
    assertEquals(STORE + "garderia.effect.effect", shadowOf(a).getNextStartedActivity().getDataString());
    // The update button opens the app's own store page and closes the dialog.
    assertFalse(d.isShowing());

    // recreated while it shows (rotation): the read at start shows a working one again
    org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    c.recreate();
    shadowOf(getMainLooper()).idle();
    updateDialog(c.get()).findViewById(R.id.tv_update).performClick();
    assertEquals(STORE + "garderia.effect.effect", shadowOf(c.get()).getNextStartedActivity().getDataString());
  }

  @Test public void updateDialogFollowsVersionAndDontShow() throws Exception {
    int v = versionCode();
    data("{\"latestVersion\":" + v + ",\"updateMessage\":\"m\"}");
    // Latest equal to installed: no dialog.
    assertNull(updateDialog(home()));
    data("{\"latestVersion\":" + (v + 1) + ",\"updateMessage\":\"m\"}");
    Dialog d = updateDialog(home());
    // Cancel only closes this dialog, so the next start shows it again.
    d.findViewById(R.id.tv_cancel).performClick();
    assertFalse(d.isShowing());
    d = updateDialog(home());
    // Don't-show closes it after a drain of the looper.
    d.findViewById(R.id.tv_dontshow).performClick();
    shadowOf(getMainLooper()).idle();
    assertFalse(d.isShowing());
    // After don't-show, the same version no longer shows the dialog.
    assertNull(updateDialog(home()));
    data("{\"latestVersion\":" + (v + 2) + ",\"updateMessage\":\"m\"}");
    // A newer version, v + 2, shows the dialog despite the earlier don't-show.
    assertNotNull(updateDialog(home()));
  }

  @Test public void storePageInDataOpensPromotionScreen() throws Exception {
    // The version is not newer, but the record names a store page. Start then opens the promotion
    // screen with the record's texts.
    data("{\"latestVersion\":" + versionCode() + ",\"subtitle\":\"New app\",\"subText\":\"Try it\",\"imageUrl\":\"\",\"storeUrl\":\"" + STORE + "x.y\"}");
    Intent i = shadowOf(home()).getNextStartedActivity();
    assertEquals(UpdateActivity.class.getName(), i.getComponent().getClassName());
    UpdateActivity u = Robolectric.buildActivity(UpdateActivity.class, i).setup().get();
    assertEquals("New app", ((TextView) u.findViewById(R.id.tv_subtitlemain)).getText().toString());
    assertEquals("Try it", ((TextView) u.findViewById(R.id.tv_subtext)).getText().toString());
    u.findViewById(R.id.tv_updatebtn).performClick();
    assertEquals(STORE + "x.y", shadowOf(u).getNextStartedActivity().getDataString());
    // Opened as from a notification, with only "getNotificationType" set. The title is fixed and
    // the button goes to the app's own store page.
    UpdateActivity n = Robolectric.buildActivity(UpdateActivity.class, new Intent(app, UpdateActivity.class).putExtra("getNotificationType", true)).setup().get();
    assertEquals("New Update Available", ((TextView) n.findViewById(R.id.tv_title)).getText().toString());
    n.findViewById(R.id.tv_updatebtn).performClick();
    assertEquals(STORE + "garderia.effect.effect", shadowOf(n).getNextStartedActivity().getDataString());
  }
}
