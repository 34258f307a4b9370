/*
 * Scans codes with the device camera through a ZXingScannerView added into the content_frame
 * layout. The camera permission is requested each time the screen is created. onResume registers
 * this activity as the result handler and starts the camera, and onPause stops it, so the camera
 * is held only while the screen is in front. Each decoded result opens QRSaveActivity with the
 * text, and a light button toggles the flash, tracked in flashOn.
 */
package garderia.effect.effect.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.pdf.ui.extra.PlaceholderMarker;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import garderia.effect.effect.R;

/**
 * Hosts the camera scanner view and receives its results through ZXingScannerView.ResultHandler.
 */
public class QRScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
    public ZXingScannerView scannerView;
    public PlaceholderMarker marker = new PlaceholderMarker();
    /**
     * The light button decides between turning the flash on or off from this value; it starts
     * false to match the flash being off.
     */
    public boolean flashOn = false;

    public QRScannerActivity() {
        Environment.getExternalStorageDirectory().getPath();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the camera here frees it for QRSaveActivity or another app, and onResume
        // starts it again.
        this.scannerView.stopCamera();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrcode_scanner);
        // The request runs without first checking whether the permission is already granted. The
        // answer arrives in onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        ViewGroup viewGroup = findViewById(R.id.content_frame);
        this.scannerView = new ZXingScannerView(this);
        viewGroup.addView(this.scannerView);

        findViewById(R.id.lightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flashOn) {
                    // The icon shows what the next tap will do, so flash_off is shown while the
                    // flash is on.
                    v.setBackgroundResource(R.drawable.ic_flash_off);
                    Toast.makeText(getApplicationContext(), "Flashlight turned on", Toast.LENGTH_SHORT).show();
                    scannerView.setFlash(true);
                    flashOn = true;
                } else if (flashOn) {
                    v.setBackgroundResource(R.drawable.ic_flash_on);
                    Toast.makeText(getApplicationContext(), "Flashlight turned off", Toast.LENGTH_SHORT).show();
                    scannerView.setFlash(false);
                    flashOn = false;
                }
            }
        });
        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        this.scannerView.setResultHandler(this);
        // The scanner opens the first back-facing camera.
        this.scannerView.startCamera();
    }

    /**
     * Hands the decoded text to QRSaveActivity.
     */
    @Override
    public void handleResult(Result rawResult) {
        // The decoded text travels in the STRING_I_NEED extra, which QRSaveActivity reads back.
        startActivity(new Intent(getApplicationContext(), QRSaveActivity.class).putExtra("STRING_I_NEED", rawResult.getText()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // A grant needs no action, because onResume runs again after the permission dialog
                // and starts the camera. A denial or an empty result, as when the request is
                // cancelled, shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "Permission denied to camera", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
