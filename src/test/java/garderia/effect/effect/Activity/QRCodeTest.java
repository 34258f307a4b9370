/*
 * Robolectric tests drive the QR screens from end to end: they make a QR image from typed text and
 * save it as a JPEG, feed that image to the scanner as a camera frame, check the actions on the
 * result screen, and check where each drawer entry leads. Each test gets a new MockWebServer and
 * points the static ApiClient.retrofit at it. tearDown clears that field and two other
 * MyApplication statics, so no test inherits them. The helpers chain together: openFromQrScreen
 * clicks a QRActivity button and returns the intent it started, and generate launches
 * QRGeneraterActivity with that intent and clicks Generate.
 */
package garderia.effect.effect.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.network.ApiClient;
import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Jobs 6 (QR make) and 7 (QR scan), from the QR screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h600dp-mdpi")
public class QRCodeTest {
    /**
     * The storage permission is granted in makeQrAndSaveIt and expected as a request in
     * blankTextAndMissingStoragePermission.
     */
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // One canned empty-result response is queued before the server starts, so the first
        // request any screen makes gets an answer from this local server.
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"result\":[]}"));
        server.start();
        // The static client is replaced before any activity is built, so network code in the
        // activities picks up this Retrofit.
        ApiClient.retrofit = new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    @After
    public void tearDown() throws Exception {
        // These statics outlive a single test, so they are reset here before the server shuts
        // down.
        ApiClient.retrofit = null;
        MyApplication.adsModel = null;
        MyApplication.updateData = null;
        server.shutdown();
    }

    /**
     * The activity runs through its full lifecycle first, so its click listeners exist. The method
     * returns null if the click started nothing.
     */
    private Intent openFromQrScreen(int button) {
        QRActivity qr = Robolectric.buildActivity(QRActivity.class).setup().get();
        qr.findViewById(button).performClick();
        return shadowOf(qr).getNextStartedActivity();
    }

    /**
     * The text is set before the click, so Generate reads it. The activity is returned so callers
     * can read the image view or qrBitmap.
     */
    private static QRGeneraterActivity generate(Intent intent, String typed) {
        QRGeneraterActivity gen = Robolectric.buildActivity(QRGeneraterActivity.class, intent).setup().get();
        ((EditText) gen.findViewById(R.id.edt_value)).setText(typed);
        gen.findViewById(R.id.generate_barcode).performClick();
        return gen;
    }

    private static File qrFolder() {
        // Both saved QR images and saved scan text are expected in this one folder.
        return new File(Environment.getExternalStorageDirectory(), "QRCode");
    }

    @Test
    public void makeQrAndSaveIt() {
        Intent intent = openFromQrScreen(R.id.btn_qr_generater);
        assertEquals(QRGeneraterActivity.class.getName(), intent.getComponent().getClassName());
        // The grant comes before the generator is built, so Save goes straight to writing instead
        // of asking.
        shadowOf(app).grantPermissions(WRITE);
        QRGeneraterActivity gen = generate(intent, "  hello qr ");

        Bitmap shown = ((BitmapDrawable) ((ImageView) gen.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth()); // 3/4 of the 400 px short side
        assertEquals(300, shown.getHeight());
        // The buffer holds the whole 300 x 300 image, 90000 ints, and the stride is one row of
        // 300.
        int[] px = new int[300 * 300];
        shown.getPixels(px, 0, 300, 0, 0, 300, 300);
        int black = 0;
        // Every pixel must be pure black or pure white, with no grey from scaling.
        for (int c : px) {
            assertTrue(c == Color.BLACK || c == Color.WHITE);
            if (c == Color.BLACK) black++;
        }
        // A white top-left pixel shows the code is drawn with a margin rather than touching the
        // image edge.
        assertTrue(black > 0 && px[0] == Color.WHITE);

        gen.findViewById(R.id.save_barcode).performClick();
        // The file name is the typed text trimmed: "  hello qr " becomes "hello qr.jpg".
        File saved = new File(qrFolder(), "hello qr.jpg");
        assertTrue(saved.isFile() && saved.length() > 0);
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // After a save, the input field is expected to be emptied.
        assertEquals("", ((EditText) gen.findViewById(R.id.edt_value)).getText().toString());

        // a web address: its slashes don't name subfolders
        ((EditText) gen.findViewById(R.id.edt_value)).setText("https://example.com/a");
        gen.findViewById(R.id.generate_barcode).performClick();
        gen.findViewById(R.id.save_barcode).performClick();
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(qrFolder(), "https:__example.com_a.jpg").length() > 0);
    }

    @Test
    public void blankTextAndMissingStoragePermission() {
        // Three spaces count as no value, so a field error is set and no image is drawn.
        QRGeneraterActivity gen = generate(new Intent(app, QRGeneraterActivity.class), "   ");
        EditText input = gen.findViewById(R.id.edt_value);
        assertEquals(app.getString(R.string.value_required), input.getError().toString());
        assertNull(((ImageView) gen.findViewById(R.id.qr_image)).getDrawable());

        // The storage permission was never granted in this test, so Save must ask for it instead
        // of writing.
        input.setText("nope");
        gen.findViewById(R.id.generate_barcode).performClick();
        gen.findViewById(R.id.save_barcode).performClick();
        assertTrue(Arrays.asList(shadowOf(gen).getLastRequestedPermission().requestedPermissions).contains(WRITE));
        assertFalse(new File(qrFolder(), "nope.jpg").exists());
        // Neither Generate nor Save may show a toast in this case.
        assertNull(ShadowToast.getLatestToast());
    }

    /** An NV21 640x480 frame (the camera's default preview size) whose Y plane is the bitmap's luminance on white. */
    private static byte[] frame(Bitmap qr) {
        // The frame size matches the camera's default preview size.
        int w = 640, h = 480;
        // NV21 is a full-size Y plane followed by half as many interleaved chroma bytes: 640 * 480
        // * 3 / 2 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // The whole frame starts as full luminance, so everything outside the pasted image reads
        // as white.
        Arrays.fill(nv21, (byte) 0xFF);
        // 0x80 is neutral chroma, so the chroma plane adds no colour.
        Arrays.fill(nv21, w * h, nv21.length, (byte) 0x80);
        // The image is centred; for a 300 x 300 bitmap, ox = 170 and oy = 90. The bitmap must fit
        // inside 640 x 480.
        int ox = (w - qr.getWidth()) / 2, oy = (h - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                int c = qr.getPixel(x, y);
                // This uses the weights 0.299, 0.587 and 0.114 scaled by 1000. Black gives 0 and
                // white gives 255, which casts to the same byte as 0xFF.
                nv21[(oy + y) * w + ox + x] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        return nv21;
    }

    private static Camera cameraOf(QRScannerActivity scanner) {
        // The private mCamera field is read by reflection, so the test drives the very Camera the
        // scanner view opened.
        return ReflectionHelpers.getField(scanner.scannerView, "mCamera");
    }

    @Test
    public void scanQrOpensSaveScreenWithItsText() {
        // The generator supplies a real QR bitmap; no storage permission is needed because nothing
        // is saved.
        Bitmap qr = generate(new Intent(app, QRGeneraterActivity.class), "Scan me 42").qrBitmap;
        Intent intent = openFromQrScreen(R.id.btn_qr_scanner);
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class, intent).setup().get();

        // One preview frame is enough: a successful decode is expected to start QRSaveActivity
        // with the decoded text.
        shadowOf(cameraOf(scanner)).invokePreviewCallback(frame(qr));
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QRSaveActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept so the screen can be recreated as on rotation.
        ActivityController<QRSaveActivity> save = Robolectric.buildActivity(QRSaveActivity.class, next).setup();
        assertEquals("Scan me 42", ((TextView) save.get().findViewById(R.id.txt_link_name)).getText().toString());
        // rotated: the text is kept
        assertEquals("Scan me 42", ((TextView) save.recreate().get().findViewById(R.id.txt_link_name)).getText().toString());
    }

    @Test
    public void scannerFlashBlankFrameAndDeniedCamera() {
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        Camera camera = cameraOf(scanner);
        // "flash-mode-values" is the camera parameter key for supported flash modes, so torch is
        // listed as available before the light button is pressed.
        camera.getParameters().set("flash-mode-values", "off,torch");

        // The first press switches the flash to torch with a toast, and the second press switches
        // it back off.
        scanner.findViewById(R.id.lightButton).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals("Flashlight turned on", ShadowToast.getTextOfLatestToast());
        scanner.findViewById(R.id.lightButton).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // A new ARGB_8888 bitmap is all zero, so it pastes a 100 x 100 black square onto white: a
        // frame with no QR code to decode.
        shadowOf(camera).invokePreviewCallback(frame(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // the last thing started is still onCreate's permission request, not a save screen
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(scanner).getNextStartedActivity().getAction());

        assertTrue(Arrays.asList(shadowOf(scanner).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.CAMERA"));
        // The result is delivered directly with request code 1 and a denial. A toast must appear,
        // but the screen must stay open.
        scanner.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to camera", ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
    }

    private static QRSaveActivity saveScreen(String text) {
        // The extra is set directly, so the save screen is tested without going through the
        // scanner.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRSaveActivity.class).putExtra("STRING_I_NEED", text);
        return Robolectric.buildActivity(QRSaveActivity.class, intent).setup().get();
    }

    @Test
    public void saveScreenOpensCopiesSharesAndSaves() throws Exception {
        QRSaveActivity link = saveScreen("https://example.com/page");
        link.findViewById(R.id.img_search).performClick();
        Intent open = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/page", open.getDataString());

        for (String[] bare : new String[][]{{"example.com/page", "http://example.com/page"}, {"HTTP://EXAMPLE.COM", "http://EXAMPLE.COM"}}) {
            QRSaveActivity plain = saveScreen(bare[0]);
            plain.findViewById(R.id.img_search).performClick();
            assertEquals(bare[1], shadowOf(plain).getNextStartedActivity().getDataString());
        }

        QRSaveActivity save = saveScreen("two words");
        save.findViewById(R.id.img_search).performClick();
        // Text that is not a link becomes a search URL, with the space left unencoded.
        assertEquals("http://www.google.com/#q=two words", shadowOf(save).getNextStartedActivity().getDataString());

        save.findViewById(R.id.img_copy).performClick();
        ClipboardManager cm = (ClipboardManager) save.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("two words", cm.getPrimaryClip().getItemAt(0).getText().toString());

        save.findViewById(R.id.img_share).performClick();
        // Share wraps an ACTION_SEND intent in a chooser, and the inner intent travels under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("two words", send.getStringExtra(Intent.EXTRA_TEXT));

        save.findViewById(R.id.img_save).performClick();
        // Exactly one .txt file is expected in the folder, holding the shown text as UTF-8.
        File[] txt = qrFolder().listFiles((d, n) -> n.endsWith(".txt"));
        assertEquals(1, txt.length);
        assertEquals("two words", new String(Files.readAllBytes(txt[0].toPath()), StandardCharsets.UTF_8));
        // After saving, the screen returns to QRActivity and finishes itself.
        assertEquals(QRActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        assertTrue(save.isFinishing());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        QRActivity qr = Robolectric.buildActivity(QRActivity.class).setup().get();
        // Each row pairs a clickable view with the activity it must start. A null target means an
        // outside link, checked as ACTION_VIEW.
        Object[][] entries = {
                {R.id.nv_doc_scanner, OptionActivity.class.getName()},
                {R.id.nv_id_card, OptionActivity.class.getName()},
                {R.id.nv_all_files, MyCreationActivity.class.getName()},
                {R.id.nv_moreapp, AdsActivity.class.getName()},
                {R.id.iv_ad1, AdsActivity.class.getName()},
                {R.id.nv_privacy_policy, null},
                {R.id.nv_rateus, null}};
        for (Object[] e : entries) {
            qr.findViewById((Integer) e[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each row sees only the
            // intent its own click started.
            Intent started = shadowOf(qr).getNextStartedActivity();
            assertNotNull(started);
            if (e[1] != null) assertEquals(e[1], started.getComponent().getClassName());
            else assertEquals(Intent.ACTION_VIEW, started.getAction());
            // Only the ID-card entry must carry idcardSelect set to true.
            if ((Integer) e[0] == R.id.nv_id_card) assertTrue(started.getBooleanExtra("idcardSelect", false));
        }
        // A new QRActivity is used so the clicks above cannot affect what these two entries do.
        QRActivity other = Robolectric.buildActivity(QRActivity.class).setup().get();
        other.findViewById(R.id.nv_qr_scanner).performClick();
        // The QR scanner entry on the QR screen itself starts nothing and leaves the screen open.
        assertNull(shadowOf(other).getNextStartedActivity());
        assertFalse(other.isFinishing());
        other.findViewById(R.id.nv_home).performClick();
        assertTrue(other.isFinishing());
        // Runs any work the clicks posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
