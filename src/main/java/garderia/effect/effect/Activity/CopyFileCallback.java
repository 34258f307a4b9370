/*
 * Copies the file behind a row's popup menu into the folder picked in FileManagerDialog.
 * FileMenuItemClickListener creates this callback for its copy action, and the source file is
 * reached through menuListener.itemListener, the FileItemClickListener that opened the menu.
 * onSelected creates the folder if needed, picks a name that does not overwrite anything, streams
 * the bytes across, asks the media scanner to index the copy, reports the outcome with a toast,
 * clears the adapter's selection and then dismisses the dialog whatever happened.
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

public class CopyFileCallback implements FileManagerDialog.FileActionListener {
    public final FileMenuItemClickListener menuListener;

    public CopyFileCallback(FileMenuItemClickListener fileMenuItemClickListener) {
        this.menuListener = fileMenuItemClickListener;
    }

    @Override
    public void onSelected(Dialog dialog, String folderPath, int type) {
        InputStream fileInputStream = null;
        OutputStream fileOutputStream = null;
        int read;
        boolean pasted = false;
        try {
            File folder = new File(folderPath);
            try {
                // The destination folder is created when missing; if that fails, opening the
                // output stream below throws and the copy ends as a failure.
                File target = new File(folder.getAbsolutePath());
                if (!target.exists()) {
                    target.mkdirs();
                }
                target = new File(folder.getAbsolutePath() + "/" + this.menuListener.itemListener.file.getName());
                // An existing file of the same name is never overwritten: the copy gets the
                // current time in milliseconds as a prefix, so report.pdf becomes those digits
                // followed by report.pdf.
                if (target.exists()) {
                    target = new File(folder.getAbsolutePath() + "/" + new Date().getTime() + this.menuListener.itemListener.file.getName());
                }
                // The input path is rebuilt from the parent folder and the name, which names the
                // same source file.
                fileInputStream = new FileInputStream(this.menuListener.itemListener.file.getParentFile().getAbsolutePath() + "/" + this.menuListener.itemListener.file.getName());
                fileOutputStream = new FileOutputStream(target.getAbsolutePath());
                byte[] buffer = new byte[10240];
                while (true) {
                    // read returns up to 10240 bytes and -1 at end of file; only the count read is
                    // written, so a 25000-byte file goes out as 10240, 10240 and 4520 bytes.
                    read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                // Set only after both streams closed without error, so the toast reports success
                // only for a complete copy.
                pasted = true;
                try {
                    // Indexes the new file for media apps; a failure here is logged and leaves the
                    // result as a success.
                    MediaScannerConnection.scanFile(this.menuListener.itemListener.adapter.activity, new String[]{target.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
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
                // Closes whatever was opened when an exception cut the copy short; an error from
                // closing is absorbed.
                try { if (fileInputStream != null) fileInputStream.close(); } catch (Exception ignored) { }
                try { if (fileOutputStream != null) fileOutputStream.close(); } catch (Exception ignored) { }
            }
            // Reached even when the copy failed, because the inner catches absorb every error; the
            // toast says whether the copy worked.
            Toast.makeText(this.menuListener.itemListener.adapter.activity.getApplicationContext(), pasted ? "Paste Sucessfully" : "Paste Failed", Toast.LENGTH_SHORT).show();
            // The list selection is cleared whether or not the copy worked.
            this.menuListener.itemListener.adapter.clearSelection();
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        // Dismissed in every case, including when the outer catch fired.
        try {
            dialog.dismiss();
        } catch (Exception e222) {
            e222.printStackTrace();
        }
    }
}
