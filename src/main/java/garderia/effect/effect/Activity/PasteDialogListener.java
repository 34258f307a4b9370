/*
 * When a folder is picked in the file manager dialog, each path in childPaths is copied into it,
 * with a new name when that name is already taken. Each finished copy is counted and handed to the
 * media scanner. Afterwards a toast shows the outcome, the adapter selection is cleared and the
 * dialog is dismissed. An error on one file is logged and the loop continues. An error outside the
 * loop skips the toast and the selection reset but not the dismiss; the type argument is not read.
 */
package garderia.effect.effect.Activity;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import app.dialog.FileManagerDialog;

/**
 * Copies every file of the folder into the chosen folder. The sources are left in place.
 */
public class PasteDialogListener implements FileManagerDialog.FileActionListener {
    public final FileMenuClickListener fileMenuListener;

    public PasteDialogListener(FileMenuClickListener listener) {this.fileMenuListener = listener;}

    @Override
    public void onSelected(Dialog dialog, String folderPath, int type) {
        try {

            File folder = new File(folderPath);
            // Counts copies whose output was closed without error; this count is compared with the
            // list size for the toast, so an empty list reports success.
            int pasted = 0;
            for (int i = 0; i < fileMenuListener.childPaths.size(); i++) {

                InputStream in = null;
                OutputStream out = null;

                File source = new File(fileMenuListener.childPaths.get(i));
                // the outer catch also covers logging, which fails on a null message
                try {
                    try {

                        // create output directory if it doesn't exist
                        File dir = new File(folder.getAbsolutePath());
                        if (!dir.exists()) {
                            // The mkdirs result is not checked; if it fails, opening the output
                            // stream throws and that file is logged and skipped.
                            dir.mkdirs();
                        }
                        File dest;
                        dest = new File(folder.getAbsolutePath() + "/" + source.getName());
                        if(dest.exists()) {

                            // On a name clash the current time in milliseconds is put in front of
                            // the name, so scan.jpg becomes a run of digits followed by scan.jpg;
                            // this new name is not checked again.
                            dest =  new File(folder.getAbsolutePath() + "/" + new Date().getTime() + source.getName());
                        }

                        // This rebuilds the source path from its parent and name; a path with no
                        // parent folder fails here and is caught for that file only.
                        String sourcePath = source.getParentFile().getAbsolutePath() + "/" + source.getName();
                        String destPath = dest.getAbsolutePath();

                        in = new FileInputStream(sourcePath);
                        out = new FileOutputStream(destPath);

                        // The copy loop writes only the bytes filled by each read, so a short last
                        // chunk is not padded.
                        byte[] buffer = new byte[10 * 1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        in.close();

                        // write the output file
                        out.flush();
                        out.close();
                        // Counted only after close succeeds, so a partial copy counts as a
                        // failure.
                        pasted++;

                        try {
                            // Only the destination is scanned, because the source stays in place.
                            MediaScannerConnection.scanFile(fileMenuListener.fileOptionsListener.adapter.activity, new String[]{dest.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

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

            // The toast and the selection reset run even if single files failed, because per-file
            // errors are caught inside the loop; the toast says whether every file was copied.
            Toast.makeText(fileMenuListener.fileOptionsListener.adapter.activity.getApplicationContext(), pasted == fileMenuListener.childPaths.size() ? "Paste Sucessfully" : "Paste Failed", Toast.LENGTH_SHORT).show();

            // Clears the adapter selection so the selection state does not carry over after the
            // paste.
            fileMenuListener.fileOptionsListener.adapter.clearSelection();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            // Reached in every case, including when the outer try failed.
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
