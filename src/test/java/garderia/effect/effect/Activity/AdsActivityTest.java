/*
 * Runs the app's ad list against a local MockWebServer that serves eight apps, App0 to App7, with
 * packages com.p0 to com.p7 and a small PNG icon each. setUp points the static ApiClient.retrofit
 * at the server. MainActivity then fetches the list into the static MyApplication.adsModel, which
 * AdsActivity and QRActivity read, and tearDown nulls all three statics. listCode switches the
 * list response to a failure and listRequests counts list calls; both are shared with the server's
 * own thread. await polls while draining the main looper, so callbacks from network threads get to
 * run.
 */
package garderia.effect.effect.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.network.ApiClient;
import garderia.effect.effect.MainActivity;
import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;
import garderia.effect.effect.Extera.VerticalScrollLayout;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsActivityTest {
  /**
   * Store page prefix; the tests expect it followed by the tapped app's package.
   */
  static final String STORE = "https://play.google.com/store/apps/details?id=";
  MockWebServer server = new MockWebServer();
  /**
   * Written on the test thread and read on the server's dispatcher thread, hence volatile.
   */
  volatile int listCode = 200;
  /**
   * Counts every request that is not for a PNG, that is, list fetches; incremented on the server
   * thread.
   */
  final AtomicInteger listRequests = new AtomicInteger();

  @Before public void setUp() throws Exception {
    // An 8x8 PNG is encoded once and served for every icon path.
    BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(img, "png", png);
    server.start();
    // Built before any request: server.url() inside the dispatcher could hold up shutdown().
    StringBuilder sb = new StringBuilder("{\"result\":[");
    // Eight entries, with a comma before all but the first; each icon URL points back at this same
    // server.
    for (int k = 0; k < 8; k++) sb.append(k == 0 ? "" : ",").append("{\"name\":\"App" + k + "\",\"image\":\"" + server.url("/i" + k + ".png") + "\",\"package\":\"com.p" + k + "\"}");
    String list = sb.append("]}").toString();
    server.setDispatcher(new Dispatcher() {
      @Override public MockResponse dispatch(RecordedRequest r) {
        // Any path ending in .png gets the icon. Every other path counts as a list request and
        // gets listCode, with the list body sent even on a failure code.
        if (r.getPath().endsWith(".png")) return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
        listRequests.incrementAndGet();
        return new MockResponse().setResponseCode(listCode).setBody(list);
      }
    });
    // Replaced before any activity runs, so every API call in these tests goes to the mock server.
    ApiClient.retrofit = new Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  @After public void tearDown() throws Exception {
    server.shutdown();
    // Otherwise static state leaks into the next test; a cached adsModel, for example, would skip
    // the first list request.
    ApiClient.retrofit = null; MyApplication.adsModel = null; MyApplication.updateData = null;
  }

  static void await(BooleanSupplier done) throws Exception {
    // Up to 200 rounds of 50 ms, about ten seconds; each round sleeps for background threads, then
    // idles the main looper. The final assert fails if the condition never held.
    for (int k = 0; k < 200 && !done.getAsBoolean(); k++) { Thread.sleep(50); shadowOf(getMainLooper()).idle(); }
    assertTrue(done.getAsBoolean());
  }

  /** Home fetches the list; More apps shows it. */
  static Intent fromHome(int button) throws Exception {
    MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The home screen triggers the list fetch; waiting for adsModel means the next screen finds
    // the list already cached.
    await(() -> MyApplication.adsModel != null);
    home.findViewById(button).performClick();
    // The started intent is returned so the next activity is built exactly as the home button
    // asked.
    return shadowOf(home).getNextStartedActivity();
  }

  static String name(RecyclerView list, int i) {
    return ((TextView) list.getChildAt(i).findViewById(R.id.tv_appname)).getText().toString();
  }

  @Test public void moreAppsShowsServerListAndOpensStorePage() throws Exception {
    AdsActivity a = Robolectric.buildActivity(AdsActivity.class, fromHome(R.id.img_more)).setup().get();
    shadowOf(getMainLooper()).idle();
    assertEquals(View.GONE, a.loadingLayout.getVisibility());
    // Eight apps split into six in the top list and two in the grid, so the grid starts at App6
    // and its second row is App7.
    assertEquals(6, a.topRecyclerView.getChildCount());
    assertEquals(2, a.gridRecyclerView.getChildCount());
    assertEquals("App0", name(a.topRecyclerView, 0));
    assertEquals("App6", name(a.gridRecyclerView, 0));
    ImageView icon = a.topRecyclerView.getChildAt(0).findViewById(R.id.iv_image);
    // Icons load from the server in the background, hence the wait.
    await(() -> icon.getDrawable() != null);
    a.gridRecyclerView.getChildAt(1).performClick();
    assertEquals(STORE + "com.p7", shadowOf(a).getNextStartedActivity().getDataString());
    // The first recorded request is the list fetch made by the home screen.
    assertEquals("/database_app.php?request=garderia.effect.effect", server.takeRequest().getPath());
  }

  @Test public void requestsListWhenNoneCachedAndHidesLoadingEitherWay() throws Exception {
    AdsActivity a = Robolectric.buildActivity(AdsActivity.class).setup().get();
    // Nothing is cached yet, so the activity requests the list itself and hides loading when the
    // list arrives.
    await(() -> a.loadingLayout.getVisibility() == View.GONE);
    assertEquals(6, a.topResults.size());
    assertEquals(2, a.gridResults.size());
    int requests = listRequests.get();
    AdsActivity again = Robolectric.buildActivity(AdsActivity.class).setup().get();
    // adsModel is now cached: loading is already hidden without waiting, and the request count
    // does not change.
    assertEquals(View.GONE, again.loadingLayout.getVisibility());
    assertEquals(6, again.topResults.size());
    assertEquals(requests, listRequests.get());
    MyApplication.adsModel = null;
    // With no cache and a failing response, loading is still hidden and the lists stay empty.
    listCode = 500;
    AdsActivity failed = Robolectric.buildActivity(AdsActivity.class).setup().get();
    await(() -> failed.loadingLayout.getVisibility() == View.GONE);
    assertTrue(failed.topResults.isEmpty());
    server.shutdown();
    // With the server down the call fails outright; the await itself is the assertion.
    AdsActivity offline = Robolectric.buildActivity(AdsActivity.class).setup().get();
    await(() -> offline.loadingLayout.getVisibility() == View.GONE);
  }

  /** Draws frames so the drawer's slide animation runs. */
  static void frames(Activity a) {
    View root = a.getWindow().getDecorView();
    Canvas c = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
    // Forty steps of 20 ms give 800 ms of looper time, with the whole window drawn after each
    // step.
    for (int k = 0; k < 40; k++) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20)); root.draw(c); }
  }

  @Test public void drawerSliderFlipsListWhileOpen() throws Exception {
    ActivityController<QRActivity> qc = Robolectric.buildActivity(QRActivity.class, fromHome(R.id.btn_qr_code)).setup();
    QRActivity q = qc.get();
    VerticalScrollLayout slider = q.findViewById(R.id.articleSlider);
    assertEquals(View.VISIBLE, q.findViewById(R.id.scroll_layout_tint).getVisibility());
    // One slider child per app, eight in all, in list order.
    assertEquals(8, slider.getChildCount());
    assertEquals("App1", ((TextView) slider.getChildAt(1).findViewById(R.id.tv_nv_ic_home)).getText().toString());
    DrawerLayout drawer = q.findViewById(R.id.drawerLayout);
    // After this click and the drawn frames the drawer has slid in, and the slider is expected to
    // flip.
    q.findViewById(R.id.cancelButton).performClick();
    frames(q);
    assertTrue(slider.isFlipping());
    int idx = slider.animationIndex;
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
    // Four seconds advance the animation index by exactly one, wrapping modulo 4.
    assertEquals((idx + 1) % 4, slider.animationIndex);
    drawer.closeDrawer(Gravity.START);
    frames(q);
    assertFalse(slider.isFlipping());
    idx = slider.animationIndex;
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(8000));
    // With the drawer closed, eight seconds leave the index where it was.
    assertEquals(idx, slider.animationIndex);
    drawer.openDrawer(Gravity.START);
    frames(q);
    assertTrue(slider.isFlipping());
    qc.pause();
    // Pausing the activity stops flipping even though the drawer is open.
    assertFalse(slider.isFlipping());
    // Slider items still open the store page; child 2 belongs to com.p2.
    slider.getChildAt(2).findViewById(R.id.nv_home).performClick();
    assertEquals(STORE + "com.p2", shadowOf(q).getNextStartedActivity().getDataString());
  }

  @Test public void noListHidesSlider() throws Exception {
    listCode = 500;
    QRActivity q = Robolectric.buildActivity(QRActivity.class).setup().get();
    // Waits until the failing list call has been made, then gives its callback 500 ms on the main
    // looper.
    await(() -> listRequests.get() > 0);
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(View.GONE, q.findViewById(R.id.articleSlider).getVisibility());
    assertEquals(View.GONE, q.findViewById(R.id.scroll_layout_tint).getVisibility());
  }
}
