/*
 * Deletes every path in the shared childPaths list when the delete dialog is confirmed. After 300
 * ms it runs a MediaRefreshTask, which resets the selection views, rescans the paths and removes
 * the folder's row.
 */
package garderia.effect.effect.Activity;

import android.os.Handler;

import java.io.File;

import app.dialog.DeleteDialog;

public class DeleteAllListener implements DeleteDialog.DeleteListener {
    public final FileMenuClickListener fileMenuListener;

    public DeleteAllListener(FileMenuClickListener listener) {
        this.fileMenuListener = listener;
    }
    @Override
    public void onConfirm() {
        for (int i = 0; i < fileMenuListener.childPaths.size(); i++) {
            File file = new File(fileMenuListener.childPaths.get(i));
            file.delete();
            file.deleteOnExit();
        }

        // The task reads the same childPaths list to rescan, so the list must not change before
        // the task runs.
        new Handler().postDelayed(new MediaRefreshTask(this), 300L);
    }
}
