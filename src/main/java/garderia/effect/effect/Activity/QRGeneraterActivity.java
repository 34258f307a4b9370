/*
 * Turns typed text into a QR code image and saves it as a JPEG on external storage. Generate reads
 * the trimmed input, encodes it with QRGEncoder at three quarters of the screen's shorter side,
 * and keeps the bitmap in qrBitmap. Save checks the storage write permission and then writes that
 * bitmap under saveFolderPath, so generate must run before save has anything to write. A Facebook
 * native ad is loaded into the lv_fb_native layout when the screen opens.
 */
package garderia.effect.effect.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import app.ads.FbInterstitialAds;
import app.ads.FbNativeAdListener;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import garderia.effect.effect.R;

public class QRGeneraterActivity extends AppCompatActivity {
    public String qrText;
    public Animation bounceAnimation;
    public QRGEncoder qrEncoder;
    public Activity activity;
    public Bitmap qrBitmap;
    public ImageView qrImageView;

    public EditText valueInput;
    /**
     * Folder for saved codes; it ends in a slash so file names can be appended directly.
     */
    public String saveFolderPath = Environment.getExternalStorageDirectory().getPath() + "/QRCode/";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_genrate_activity);

        // cancelButton leaves the screen through the normal back handling.
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        qrImageView = findViewById(R.id.qr_image);
        valueInput = findViewById(R.id.edt_value);
        activity = QRGeneraterActivity.this;
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);

        NativeAdLayout fbNativeAdLayout = findViewById(R.id.lv_fb_native);
        // The native ad is stored in the static FbInterstitialAds.nativeAd, replacing any ad held
        // there before. FbNativeAdListener receives the load result for the lv_fb_native layout.
        FbInterstitialAds.nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_CameraImage));
        FbInterstitialAds.nativeAd.loadAd(FbInterstitialAds.nativeAd.buildLoadAdConfig().withAdListener(new FbNativeAdListener(fbNativeAdLayout, QRGeneraterActivity.this))
                .build());

        findViewById(R.id.generate_barcode).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(bounceAnimation);
                qrText = valueInput.getText().toString().trim();
                // Empty or all-space input shows an error on the field and generates nothing,
                // leaving any earlier bitmap in place.
                if (qrText.length() > 0) {
                    WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;
                    int height = point.y;
                    // Sizes the square code from the shorter screen side. For example, on a 1080
                    // by 2340 display, 1080 times 3 is 3240, and integer division by 4 gives 810
                    // pixels.
                    int smallerDimension = width < height ? width : height;
                    smallerDimension = smallerDimension * 3 / 4;
                    // Plain TEXT content is encoded with no extra bundle.
                    qrEncoder = new QRGEncoder(qrText, null, QRGContents.Type.TEXT,
                            smallerDimension);
                    qrEncoder.setColorBlack(Color.BLACK);
                    qrEncoder.setColorWhite(Color.WHITE);
                    // If encoding throws, the stack trace is printed, and qrBitmap and the image
                    // keep their previous values.
                    try {
                        qrBitmap = qrEncoder.getBitmap();
                        qrImageView.setImageBitmap(qrBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    valueInput.setError(getResources().getString(R.string.value_required));
                }
            }
        });

        findViewById(R.id.save_barcode).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(bounceAnimation);
                // Without the write permission, the tap only asks for it with request code 0 and
                // writes nothing. A later tap saves once the permission is granted.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // The file name is the trimmed input as it reads at save time: "hello"
                        // becomes .../QRCode/hello.jpg, and "a/b" becomes a_b.jpg, as a slash
                        // would name a subfolder. An existing file of that name is overwritten.
                        String filePath = saveFolderPath + valueInput.getText().toString().trim().replace('/', '_') + ".jpg";
                        File dir = new File(saveFolderPath);
                        if (!dir.exists()) {
                            // mkdir makes only the QRCode folder itself, directly under the
                            // storage root.
                            dir.mkdir();
                        } else {
                            Log.d("QRGSaver", "Folder Exists");
                        }
                        boolean fileSaved;
                        FileOutputStream out = null;
                        try {
                            // Before any code is generated there is nothing to write, and an
                            // existing file of that name is left as it is.
                            if (qrBitmap == null) throw new IOException("No code generated");
                            out = new FileOutputStream(filePath);
                            qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            fileSaved = true;
                        } catch (IOException ie) {
                            Log.d("QRGSaver", ie.toString());
                            fileSaved = false;
                        } finally {
                            // A failed write still closes the file.
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }

                        // The toast reports the write result, and the input is then cleared
                        // whether or not the write succeeded; qrBitmap is not cleared.
                        String savedMessage = fileSaved ? "Image Saved" : "Image Not Saved";
                        Toast.makeText(activity, savedMessage, Toast.LENGTH_LONG).show();
                        valueInput.setText(null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                }
            }
        });
    }
}
