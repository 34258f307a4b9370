/*
 * Finishes a bulk delete on the screen: it hides the bulk delete and share views, leaves selection
 * mode, has the media scanner look at the deleted paths and reloads the activity's file list.
 */
package garderia.effect.effect.Activity;

import android.media.MediaScannerConnection;
import android.view.View;

public class DeleteFilesRunnable implements Runnable {
    public final DeleteFilesCallback callback;

    @Override
    public void run() {
        this.callback.listener.activity.deleteAllView.setVisibility(View.GONE);
        this.callback.listener.activity.shareAllView.setVisibility(View.GONE);
        this.callback.listener.activity.selectionMode = false;
        // Scanning paths that no longer exist lets the media index drop them; ScanFinishedListener
        // only logs each result.
        MediaScannerConnection.scanFile(this.callback.listener.activity, this.callback.paths.toArray(new String[this.callback.paths.size()]), null, new ScanFinishedListener(this));
        this.callback.listener.activity.loadFiles();
    }

    public DeleteFilesRunnable(DeleteFilesCallback deleteFilesCallback) {
        this.callback = deleteFilesCallback;
    }
}
