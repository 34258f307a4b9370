/*
 * Renames the row's file when the name dialog is confirmed. It copies the file at the row's
 * position in documentItems to name plus .jpg in the same folder and deletes the original. It asks
 * the media scanner to rescan both paths, then reloads the activity's list and dismisses the
 * dialog. The copy-then-delete loop runs over a list holding just that one path; onCancel only
 * dismisses.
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
import java.util.ArrayList;

import app.dialog.CreateFolderDialog2;

public class RenameDialogListener implements CreateFolderDialog2.FolderListener {

    public final PopupMenuItemListener popupListener;

    public RenameDialogListener(PopupMenuItemListener popupMenuItemListener) {
        this.popupListener = popupMenuItemListener;
    }

    @Override
    public void onOk(View view, Dialog dialog, String name) {

        // The list holds a single path, so the loop below runs exactly once.
        ArrayList<String> paths = new ArrayList<>();
        paths.add((popupListener.optionsListener.adapter.activity.documentItems.get(popupListener.optionsListener.position).path));

        for (int i = 0; i < paths.size(); i++) {
            InputStream in = null;
            OutputStream out = null;

            File source = new File(paths.get(i));
            // The destination uses the source's own folder, so the file keeps its location and
            // only its name changes.
            File folder = source.getParentFile();
            // the outer catch also covers logging, which fails on a null message
            try {
                try {

                    // create output directory if it doesn't exist
                    File dir = new File(folder.getAbsolutePath());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // The extension is always .jpg: scan.png renamed to page becomes page.jpg,
                    // with the bytes unchanged.
                    File dest = new File(folder.getAbsolutePath() + "/" + name + ".jpg");
                    // keeping the current name must not delete the file itself
                    if (dest.getAbsolutePath().equals(source.getAbsolutePath())) {
                        // The finally block still runs here, with both streams null.
                        continue;
                    }
                    // A different file already holding the new name is replaced by the renamed
                    // one.
                    if(dest.exists()) {
                        dest.delete();
                        dest.deleteOnExit();
                    }

                    String sourcePath = source.getParentFile().getAbsolutePath() + "/"+ source.getName();
                    String destPath = dest.getAbsolutePath();

                    in = new FileInputStream(sourcePath);
                    out = new FileOutputStream(destPath);

                    byte[] buffer = new byte[10 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    in.close();

                    // write the output file
                    out.flush();
                    // If flush or close throws, the delete below is skipped, so a failed rename
                    // leaves the original file in place.
                    out.close();

                    // delete the original file
                    source.delete();
                    source.deleteOnExit();
                    try {
                        // Both paths are scanned so the media store indexes the new name and drops
                        // the old one.
                        MediaScannerConnection.scanFile(popupListener.optionsListener.adapter.activity, new String[]{dest.getAbsolutePath(), source.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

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
        // The whole list is reloaded rather than just the one row being updated, so the new name
        // shows after a rename.
        popupListener.optionsListener.adapter.activity.loadFiles();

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
