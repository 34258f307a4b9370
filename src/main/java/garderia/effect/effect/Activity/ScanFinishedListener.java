/*
 * Logs each path the media scanner reports finished after DeleteFilesRunnable scans the deleted
 * files; it keeps no state.
 */
package garderia.effect.effect.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

public class ScanFinishedListener implements MediaScannerConnection.OnScanCompletedListener {
    public ScanFinishedListener(DeleteFilesRunnable deleteFilesRunnable) {
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("TAG", "Finished scanning " + path);
    }
}
