/*
 * Deletes, on confirmation, the paths that DeleteAllClickListener collected, then schedules the
 * screen refresh.
 */
package garderia.effect.effect.Activity;

import android.os.Handler;

import java.io.File;
import java.util.ArrayList;

import app.dialog.DeleteDialog;

public class DeleteFilesCallback implements DeleteDialog.DeleteListener {
    public final DeleteAllClickListener listener;
    public final ArrayList<String> paths;

    public DeleteFilesCallback(DeleteAllClickListener deleteAllClickListener, ArrayList<String> paths) {
        this.listener = deleteAllClickListener;
        this.paths = paths;
    }

    @Override
    public void onConfirm() {
        // Paths are deleted in list order, which puts each folder's children before the folder.
        for (int i = 0; i < this.paths.size(); i++) {
            File file = new File(this.paths.get(i));
            file.delete();
            file.deleteOnExit();
        }
        // The refresh runs 300 ms later on the confirming thread, through a Handler bound to that
        // thread's Looper.
        new Handler().postDelayed(new DeleteFilesRunnable(this), 300);
    }
}
