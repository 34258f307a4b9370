/*
 * Runs the copy chosen through PopupMenuItemListener, whose optionsListener holds the source file
 * and the adapter. onSelected receives the folder picked in FileManagerDialog, creates it when
 * missing, copies the bytes to a name that does not clash, has the media scanner index the result,
 * shows a toast, clears the adapter selection and dismisses the dialog. The steps match
 * CopyFileCallback step for step; only the object the file and adapter are read from differs.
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
 * Copies optionsListener.file into the folder chosen in FileManagerDialog; the source file stays in
 * place.
 */
public class PasteFileCallback implements FileManagerDialog.FileActionListener {
    public final PopupMenuItemListener menuListener;

    public PasteFileCallback(PopupMenuItemListener popupMenuItemListener) {
        this.menuListener = popupMenuItemListener;
    }

    @Override
    public void onSelected(Dialog dialog, String folderPath, int type) {
        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        boolean pasted = false;
        try {
            File folder = new File(folderPath);
            try {
                File target = new File(folder.getAbsolutePath());
                // The folder is created when missing; if mkdirs fails, the output stream below
                // throws FileNotFoundException and the paste is reported as failed.
                if (!target.exists()) {
                    target.mkdirs();
                }
                target = new File(folder.getAbsolutePath() + "/" + this.menuListener.optionsListener.file.getName());
                // A clash is resolved by prefixing the current milliseconds, so notes.pdf becomes
                // that number followed by notes.pdf and the existing file is untouched.
                if (target.exists()) {
                    target = new File(folder.getAbsolutePath() + "/" + new Date().getTime() + this.menuListener.optionsListener.file.getName());
                }
                // Parent folder plus name rebuilds the path of the same source file.
                fileInputStream = new FileInputStream(this.menuListener.optionsListener.file.getParentFile().getAbsolutePath() + "/" + this.menuListener.optionsListener.file.getName());
                fileOutputStream = new FileOutputStream(target.getAbsolutePath());
                byte[] buffer = new byte[10240];
                while (true) {
                    // Up to 10240 bytes per read, -1 at end; writing only the returned count keeps
                    // a short last chunk from carrying stale buffer bytes, so a 12000-byte file is
                    // written as 10240 and 1760.
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                // Only a copy that got through the loop and both closes counts as pasted.
                pasted = true;
                try {
                    // A scan failure is logged but does not turn the toast into a failure.
                    MediaScannerConnection.scanFile(this.menuListener.optionsListener.adapter.activity, new String[]{target.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("TAG", "Finished scanning " + path);
                        }
                    });
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (FileNotFoundException ex) {
                try {
                    Log.e("tag", ex.getMessage());
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } catch (Exception e) {
                try {
                    Log.e("tag", e.getMessage());
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } finally {
                // Releases streams left open when an exception ended the copy early; close errors
                // are swallowed.
                try { if (fileInputStream != null) fileInputStream.close(); } catch (Exception ignored) { }
                try { if (fileOutputStream != null) fileOutputStream.close(); } catch (Exception ignored) { }
            }
            // Reached after any inner failure as well; the toast says whether the copy worked.
            Toast.makeText(this.menuListener.optionsListener.adapter.activity.getApplicationContext(), pasted ? "Paste Sucessfully" : "Paste Failed", Toast.LENGTH_SHORT).show();
            // The selection is cleared after both success and failure.
            this.menuListener.optionsListener.adapter.clearSelection();
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        // The dialog closes in every case, even after the outer catch.
        try {
            dialog.dismiss();
        } catch (Exception e222) {
            e222.printStackTrace();
        }
    }
}
