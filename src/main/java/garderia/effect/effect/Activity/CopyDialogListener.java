/*
 * Handles the confirm and cancel buttons of a folder-name dialog. On confirm, each path in the
 * shared childPaths list of fileMenuListener is copied into a sibling folder of folder, and the
 * source is deleted once its copy is written. The media scanner is asked to rescan both paths,
 * then the activity's file list is reloaded and the dialog dismissed. A failure on one file is
 * logged and the loop moves on to the next path; onCancel only dismisses.
 */
package garderia.effect.effect.Activity;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.dialog.CreateFolderDialog2;

/**
 * Moves the folder's files into a folder named by the dialog input. The source is deleted after
 * copying.
 */
public class CopyDialogListener implements CreateFolderDialog2.FolderListener {
    /**
     * Supplies the paths to move through childPaths, and reaches adapter.activity for the media
     * scan and the list reload.
     */
    public final FileMenuClickListener fileMenuListener;
    /**
     * Only its parent folder is used, as the place where the named folder is created.
     */
    public final File folder;

    public CopyDialogListener(FileMenuClickListener listener, File folder) {
        this.fileMenuListener = listener;
        this.folder = folder;
    }

    @Override
    public void onOk(View view, Dialog dialog, String name) {

        // An empty childPaths moves nothing, but the list reload and the dismiss below still run.
        for (int i = 0; i < fileMenuListener.childPaths.size(); i++) {

                // The streams are declared inside the loop so the finally block closes only this
                // file's streams.
                InputStream in = null;
                OutputStream out = null;

                File source = new File(fileMenuListener.childPaths.get(i));
                // The destination folder is a sibling of folder. For example, folder "/a/b/x"
                // with name "new" gives "/a/b/new".
                File newFolder  = new File(folder.getParentFile(), name);
            // the outer catch also covers logging, which fails on a null message
            try {
                try {

                    // create output directory if it doesn't exist
                    File dir = new File(newFolder.getAbsolutePath());
                    if (!dir.exists()) {
                        // The result of mkdirs is not checked; if the folder cannot be made,
                        // opening the output stream throws and the error is logged per file.
                        dir.mkdirs();
                    }

                    File dest = new File(newFolder.getAbsolutePath() + "/" + source.getName());
                    // keeping the folder's current name must not delete its files
                    if (dest.getAbsolutePath().equals(source.getAbsolutePath())) {
                        // The finally block still runs on continue, but both streams are still
                        // null at this point.
                        continue;
                    }
                    // A file of the same name already in the target folder is replaced.
                    if(dest.exists()) {
                        dest.delete();
                        dest.deleteOnExit();
                    }

                    String destPath = dest.getAbsolutePath();

                    in = new FileInputStream(source);
                    out = new FileOutputStream(destPath);

                    // A 25 KB file is copied in three reads of 10240, 10240 and 5120 bytes.
                    byte[] buffer = new byte[10 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    // The finally block closes both streams again, which matters when the copy
                    // throws before reaching here.
                    in.close();

                    // write the output file
                    out.flush();
                    // If flush or close throws, the delete below is skipped and the source stays
                    // in place.
                    out.close();

                    // delete the original file
                    source.delete();
                    source.deleteOnExit();
                    try {
                        // Both paths are scanned so the media store picks up the new file and
                        // drops the deleted one.
                        MediaScannerConnection.scanFile(fileMenuListener.fileOptionsListener.adapter.activity, new String[]{dest.getAbsolutePath(), source.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("TAG", "Finished scanning " + path);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (FileNotFoundException fnfe) {
                    Log.e("tag", fnfe.getMessage());
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try { if (in != null) in.close(); } catch (Exception ignored) { }
                try { if (out != null) out.close(); } catch (Exception ignored) { }
            }
        }
        // The list is reloaded once, after all files, whether or not some of them failed.
        fileMenuListener.fileOptionsListener.adapter.activity.loadFiles();

        try {
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCancel(View view, Dialog dialog, String name) {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
