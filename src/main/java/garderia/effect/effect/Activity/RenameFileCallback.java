/*
 * Renames a document together with its thumbnail once the user enters a new name in
 * CreateFolderDialog2. onOk looks up the row's entry in documentItems by the position from
 * FileItemClickListener, copies the pdf to name.pdf and the thumbnail to name.jpg in their own
 * folders, deletes each original after its copy, has both paths scanned and then reloads the
 * activity's list. onCancel only dismisses the dialog.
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

public class RenameFileCallback implements CreateFolderDialog2.FolderListener {
    public final FileMenuItemClickListener menuListener;

    @Override
    public void onOk(View view, Dialog dialog, String name) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(this.menuListener.itemListener.adapter.activity.documentItems.get(this.menuListener.itemListener.position).path);
        paths.add(this.menuListener.itemListener.adapter.activity.documentItems.get(this.menuListener.itemListener.position).thumbnailPath);
        // first entry is the pdf, second its preview image
        for (int i = 0; i < paths.size(); i++) {
            File source = new File(paths.get(i));
            File parentFile = source.getParentFile();
            InputStream fileInputStream = null;
            OutputStream fileOutputStream = null;
            try {
                File target = new File(parentFile.getAbsolutePath());
                if (!target.exists()) {
                    target.mkdirs();
                }
                // Example: name doc turns /x/old.pdf into /x/doc.pdf and /x/old.jpg into
                // /x/doc.jpg; the new names always end in .pdf and .jpg, whatever the old
                // extensions were.
                if (i == 0) {
                    target = new File(parentFile.getAbsolutePath() + "/" + name + ".pdf");
                } else {
                    target = new File(parentFile.getAbsolutePath() + "/" + name + ".jpg");
                }
                // keeping the current name must not delete the file itself
                if (target.getAbsolutePath().equals(source.getAbsolutePath())) {
                    continue;
                }
                // A different file already holding the new name is removed first, so the renamed
                // file replaces it.
                if (target.exists()) {
                    target.delete();
                    target.deleteOnExit();
                }
                fileInputStream = new FileInputStream(source.getParentFile().getAbsolutePath() + "/" + source.getName());
                fileOutputStream = new FileOutputStream(target.getAbsolutePath());
                byte[] buffer = new byte[10240];
                while (true) {
                    // Copies in 10240-byte chunks, writing only the count each read returns, until
                    // read gives -1.
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                // The original is removed only after the copy finished and both streams closed; if
                // copying throws, the original stays.
                source.delete();
                source.deleteOnExit();
                try {
                    // Both the new and the old path are scanned so the media index sees the new
                    // file and the removal of the old one.
                    MediaScannerConnection.scanFile(this.menuListener.itemListener.adapter.activity, new String[]{target.getAbsolutePath(), source.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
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
                try { if (fileInputStream != null) fileInputStream.close(); } catch (Exception ignored) { }
                try { if (fileOutputStream != null) fileOutputStream.close(); } catch (Exception ignored) { }
            }
        }
        // The list is rebuilt from disk after both entries, picking up the new names whether or
        // not each one succeeded.
        this.menuListener.itemListener.adapter.activity.loadFiles();
        try {
            dialog.dismiss();
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    public RenameFileCallback(FileMenuItemClickListener fileMenuItemClickListener) {
        this.menuListener = fileMenuItemClickListener;
    }

    @Override
    public void onCancel(View view, Dialog dialog, String name) {
        try {
            // Cancelling only closes the dialog; no file is touched.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
