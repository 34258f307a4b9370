/*
 * Receives the media scanner's completion callback and only logs the scanned path. PdfCreateTask
 * passes one to scanFile.
 */
package app.pdf.export;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(Object task) {

    }

    @Override
    public void onScanCompleted(String newPath, Uri newUri) {
        Log.i("TAG", "Finished scanning " + newPath);

    }
}
