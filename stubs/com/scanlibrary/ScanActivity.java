// Stand-in for the scan library's com.scanlibrary.ScanActivity (its edge detection needs native OpenCV, not
// available): copies the image named by the "imagePath" extra into getCacheDir()/PDFScanner and returns the copy's
// path as "editPath" with RESULT_OK; without a readable image it returns RESULT_CANCELED.
package com.scanlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imagePath = getIntent().getStringExtra("imagePath");
        if (imagePath != null) {
            File source = new File(imagePath);
            File dir = new File(getCacheDir(), "PDFScanner");
            dir.mkdirs();
            File copy = new File(dir, System.currentTimeMillis() + "_" + source.getName());
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                setResult(RESULT_OK, new Intent().putExtra("editPath", copy.getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
