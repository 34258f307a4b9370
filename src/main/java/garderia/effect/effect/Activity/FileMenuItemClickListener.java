/*
 * Acts on the option chosen in a document row's popup menu, using the file, position and adapter
 * held by itemListener. Copy opens FileManagerDialog with CopyFileCallback, delete opens
 * DeleteDialog with DeleteFileCallback, rename opens CreateFolderDialog2 with RenameFileCallback,
 * info shows InfoDialog, and open-with and share hand the file to another app as a pdf. The
 * dialogs call back into those callback classes, which reach the adapter and activity again
 * through this listener, so it must outlive the menu until the dialog closes.
 */
package garderia.effect.effect.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import java.io.File;

import app.dialog.CreateFolderDialog2;
import app.dialog.DeleteDialog;
import app.dialog.FileManagerDialog;
import app.dialog.InfoDialog;

import garderia.effect.effect.R;

public class FileMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final FileItemClickListener itemListener;

    public FileMenuItemClickListener(FileItemClickListener fileItemClickListener) {
        this.itemListener = fileItemClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Uri uri;
        // Ids not listed fall through with nothing done, and every id returns true, marking the
        // click handled.
        switch (menuItem.getItemId()) {
            case R.id.action_copy:
                FileManagerDialog fileManagerDialog = new FileManagerDialog(new CopyFileCallback(this));
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                fileManagerDialog.setArguments(bundle);
                // Not cancelable, so back presses and outside taps do not close it;
                // CopyFileCallback dismisses it once a folder is chosen.
                fileManagerDialog.setCancelable(false);
                fileManagerDialog.show(this.itemListener.adapter.activity.getSupportFragmentManager(), "");
                break;
            case R.id.action_delete:
                DeleteDialog deleteDialog = new DeleteDialog(this.itemListener.adapter.activity, new DeleteFileCallback(this));
                // Sized to full width with a transparent window background, the same way as the
                // bulk delete dialog.
                deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.show();
                break;
            case R.id.action_info:
                try {
                    // InfoDialog gets the absolute path; a failure to show it is only logged.
                    new InfoDialog(this.itemListener.file.getAbsolutePath()).show(this.itemListener.adapter.activity.getSupportFragmentManager(), "");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case R.id.action_open_with:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                    // From Android 7.0 (API 24) a file URI handed to another app throws, so a
                    // FileProvider content URI is used there; the authority string must match the
                    // provider declared for this app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this.itemListener.adapter.activity, "garderia.effect.effect.provider", this.itemListener.file);
                    } else {
                        uri = Uri.fromFile(this.itemListener.file);
                    }
                    // setData alone would clear the type set above, so both are set together.
                    intent.setDataAndType(uri, "application/pdf");
                    // The read grant lets the receiving app read the content URI.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // A missing viewer makes startActivity throw, which the catch below logs.
                    this.itemListener.adapter.activity.startActivity(intent);
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    break;
                }
            case R.id.action_rename:
                File file = new File(this.itemListener.file.getAbsolutePath());
                CreateFolderDialog2 renameDialog = new CreateFolderDialog2(new RenameFileCallback(this));
                Bundle renameArgs = new Bundle();
                String name;
                try {
                    // Pre-fills the rename dialog with the name minus its last extension: scan.pdf
                    // gives scan and a.b.pdf gives a.b. With no dot, lastIndexOf returns -1,
                    // substring throws, and the full name is used.
                    name = file.getName().substring(0, file.getName().lastIndexOf("."));
                } catch (Exception e3) {
                    name = file.getName();
                }
                // RenameFileCallback appends .pdf and .jpg to whatever name comes back, so the
                // extension is left out here.
                renameArgs.putString("Name", name);
                renameDialog.setArguments(renameArgs);
                try {
                    // A failure to show the rename dialog is dropped without logging.
                    renameDialog.show(this.itemListener.adapter.activity.getSupportFragmentManager(), "");
                    break;
                } catch (Exception e4) {
                    break;
                }
            case R.id.action_share:
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this.itemListener.adapter.activity, "garderia.effect.effect.provider", this.itemListener.file);
                    } else {
                        uri = Uri.fromFile(this.itemListener.file);
                    }
                    // For ACTION_SEND the file travels as EXTRA_STREAM, while open-with carries it
                    // as the intent's data URI.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The chooser wraps the send intent, and the flags are set on the chooser
                    // intent that is actually started.
                    shareIntent = Intent.createChooser(shareIntent, "Open With");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.itemListener.adapter.activity.startActivity(shareIntent);
                    break;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    break;
                }
        }
        return true;
    }
}
