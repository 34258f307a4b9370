package garderia.effect.effect.Activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.pdf.ui.extra.PlaceholderMarker;

import h.a.a.a.b_2;
import h.a.a.a.c_2;
import h.a.a.b.a_2;

import garderia.effect.effect.R;

/**
 * Hosts the camera scanner view and receives its results through the a_2.b_2 interface.
 */
public class QRScannerActivity extends Activity implements a_2.b_2 {
    public a_2 scannerView;
    public PlaceholderMarker marker = new PlaceholderMarker();
    public boolean flashOn = false;

    public QRScannerActivity() {
        Environment.getExternalStorageDirectory().getPath();
    }

    @Override
    public void onPause() {
        super.onPause();
        h.a.a.a.a_2 scanner = this.scannerView;
        // Each teardown step runs only when its field is set and clears it afterwards. A repeated
        // pause does nothing, and the next onResume builds u1 anew.
        if (scanner.p != null) {
            scanner.x.e();
            scanner.x.p = null;
            scanner.x.w1 = null;
            scanner.p.a.release();
            scanner.p = null;
        }
        if (scanner.u1 != null) {
            scanner.u1.quit();
            scanner.u1 = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(1024, 1024);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrcode_scanner);
        // Camera permission is requested on every creation with request code 1, which
        // onRequestPermissionsResult matches. The scanner view is added either way.
        c.i.b.b_2.b(this, new String[]{"android.permission.CAMERA"}, 1);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.content_frame);
        this.scannerView = new a_2(this);
        viewGroup.addView(this.scannerView);

        findViewById(R.id.lightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button shows the action the next tap will take: the flash-off icon while the
                // light is on.
                if (!flashOn) {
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
        // The result handler is set before the camera is started below.
        this.scannerView.setResultHandler(this);
        h.a.a.a.a_2 scanner = this.scannerView;
        int i = 0;
        int findCameraIndex = -1;
        int cameraCount = Camera.getNumberOfCameras();
        CameraInfo cameraInfo = new CameraInfo();
        // Use the first back-facing camera, otherwise the last camera checked
        while (true) {
            if (i >= cameraCount) {
                break;
            }
            findCameraIndex = i;
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
            i++;
        }
        // With cameras [front, back] the index is 1; with only a front camera it is 0. With no
        // camera it stays -1 and is still passed on.
        i = findCameraIndex;
        if (scanner.u1 == null) {
            scanner.u1 = new c_2(scanner);
        }
        c_2 cameraHandlerThread = scanner.u1;
        // Camera start-up is posted to the looper of cameraHandlerThread rather than run on this
        // thread.
        new Handler(cameraHandlerThread.getLooper()).post(new b_2(cameraHandlerThread, i));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // A denial only shows a toast; the activity stays open.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "Permission denied to camera", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
