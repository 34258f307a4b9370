/*
 * Finds the launcher through the package manager instead of naming a class, so the test follows
 * whatever the manifest declares. The test runs that launcher against a local one-reply server on
 * a 360x640dp xhdpi screen, prints its visible view tree, and renders the decor view to a PNG of
 * its laid-out size.
 */
package garderia.effect.effect;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import app.network.ApiClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** "Starts the app": launches the manifest's LAUNCHER activity, prints its view tree, saves target/launcher.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  @Test
  public void launchLauncherActivity() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
    List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
    assertFalse("no LAUNCHER activity in the manifest", found.isEmpty());
    // When several activities match, the first one returned is used.
    Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
    // The apps server is one on this machine, never the host the code names.
    MockWebServer server = new MockWebServer();
    // A single empty reply, so a second request finds nothing queued.
    server.enqueue(new MockResponse().setBody("{\"result\":[]}"));
    server.start();
    ApiClient.retrofit = new Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build();
    // The launch intent itself is passed, so the activity sees ACTION_MAIN with the LAUNCHER
    // category, as when it is started from the home screen.
    Activity a = Robolectric.buildActivity(cls, main).setup().get();
    shadowOf(getMainLooper()).idle();
    View root = a.getWindow().getDecorView();
    dump(root, "");
    // At xhdpi there are 2 pixels per dp, so the 360x640dp screen is 720x1280 pixels.
    Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(b));
    // The path is relative to the working directory. FileOutputStream throws if the target folder
    // doesn't exist.
    File out = new File("target/launcher.png");
    try (FileOutputStream fo = new FileOutputStream(out)) { b.compress(Bitmap.CompressFormat.PNG, 100, fo); }
    server.shutdown();
    System.out.println("launched " + cls.getName() + ", screenshot " + b.getWidth() + "x" + b.getHeight() + " -> " + out);
  }

  private static void dump(View v, String indent) {
    // Views without an id (id not above zero) get no "#name".
    String id = v.getId() > 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "";
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    // A hidden view is not printed, but its children are still visited below with their own
    // checks, so a visible child of a gone parent is still listed.
    if (v.getVisibility() == View.VISIBLE) System.out.println(indent + v.getClass().getSimpleName() + id + text);
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
  }
}
