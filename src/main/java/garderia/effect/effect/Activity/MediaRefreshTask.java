/*
 * Runs after a delay once DeleteAllListener has deleted a folder's files. It hides the delete-all
 * and share-all views, leaves selection mode and asks the media scanner to rescan every deleted
 * path. It then removes the folder's row at the file options listener's position from
 * documentItems and notifies the adapter.
 */
package garderia.effect.effect.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;

public class MediaRefreshTask implements Runnable {

    public final DeleteAllListener deleteAllListener;

    public MediaRefreshTask(DeleteAllListener allListener) {
        this.deleteAllListener = allListener;
    }

    @Override
    public void run() {
        // These views and the selectionMode flag are reset together, so the screen leaves the
        // multi-select state.
        deleteAllListener.fileMenuListener.fileOptionsListener.adapter.activity.deleteAllView.setVisibility(View.GONE);

        deleteAllListener.fileMenuListener.fileOptionsListener.adapter.activity.shareAllView.setVisibility(View.GONE);
        deleteAllListener.fileMenuListener.fileOptionsListener.adapter.activity.selectionMode = false;

        // The deleted paths are scanned so the media store drops its entries for them; the array
        // is sized to childPaths.
        MediaScannerConnection.scanFile(deleteAllListener.fileMenuListener.fileOptionsListener.adapter.activity, deleteAllListener.fileMenuListener.childPaths.toArray(new String[deleteAllListener.fileMenuListener.childPaths.size()]), null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.i("TAG", "Finished scanning " + path);
            }
        });

        // The row is removed at the position captured by the file options listener, whether or not
        // every file delete succeeded.
        deleteAllListener.fileMenuListener.fileOptionsListener.adapter.activity.documentItems.remove(deleteAllListener.fileMenuListener.fileOptionsListener.position);

        deleteAllListener.fileMenuListener.fileOptionsListener.adapter.notifyItemRemoved(deleteAllListener.fileMenuListener.fileOptionsListener.position);
        // Rows from the removed position to the end are bound again so their positions stay in
        // line with the list.
        deleteAllListener.fileMenuListener.fileOptionsListener.adapter.notifyItemRangeChanged(deleteAllListener.fileMenuListener.fileOptionsListener.position, deleteAllListener.fileMenuListener.fileOptionsListener.adapter.activity.documentItems.size());
    }
}
