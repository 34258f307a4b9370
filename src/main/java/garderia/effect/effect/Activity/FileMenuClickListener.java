/*
 * Carries out the choices of a folder's popup menu. FileOptionsClickListener builds it with itself
 * and the absolute paths of the folder's direct children, and every action reads the folder, its
 * list position or the hosting activity back through that listener. Copy, delete and rename open
 * dialogs on that activity and pass this object to their callbacks. Info shows the folder's
 * details, open-with launches an image viewer, and share sends all child files together.
 */
package garderia.effect.effect.Activity;

import android.app.Dialog;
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
import java.util.ArrayList;

import app.dialog.CreateFolderDialog2;
import app.dialog.DeleteDialog;
import app.dialog.FileInfoDialog;
import app.dialog.FileManagerDialog;

import garderia.effect.effect.R;

public class FileMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ArrayList<String> childPaths;
    /**
     * Gives the folder, its adapter position and, through adapter.activity, the activity that
     * hosts every dialog and launch.
     */
    public final FileOptionsClickListener fileOptionsListener;


    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Each branch, unknown ids included, returns true, so the click always counts as handled
        // even when an action fails.
        switch (menuItem.getItemId()) {
            case R.id.action_copy:
                FileManagerDialog fileManagerDialog = new FileManagerDialog(new PasteDialogListener(this));
                Bundle bundle = new Bundle();
                // The dialog gets type 0 in its arguments, and setCancelable(false) means back or
                // an outside tap cannot dismiss it.
                bundle.putInt("type", 0);
                fileManagerDialog.setArguments(bundle);
                fileManagerDialog.setCancelable(false);
                fileManagerDialog.show(fileOptionsListener.adapter.activity.getSupportFragmentManager(), "");
                return true;
            case R.id.action_delete:
                Dialog deleteDialog = new DeleteDialog(fileOptionsListener.adapter.activity, new DeleteAllListener(this));
                deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.show();
                return true;
            case R.id.action_info:
                try {
                    new FileInfoDialog(fileOptionsListener.file.getAbsolutePath()).show(fileOptionsListener.adapter.activity.getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            case R.id.action_open_with:
               // The extra is the thumbnailPath of the activity's documentItems entry at this
               // listener's position, so that index must still match the row. Results come back to
               // the activity under request code 500.
               fileOptionsListener.adapter.activity.startActivityForResult(new Intent(fileOptionsListener.adapter.activity.getApplicationContext(), ImageViewrActivity.class).putExtra("currentImagePath", fileOptionsListener.adapter.activity.documentItems.get(fileOptionsListener.position).thumbnailPath), 500);
                return true;
            case R.id.action_rename:
                File file = new File(fileOptionsListener.file.getAbsolutePath());
                CreateFolderDialog2 renameDialog = new CreateFolderDialog2(new CopyDialogListener(this, file));
                Bundle renameArgs = new Bundle();
                try {
                    // Pre-fills the name without its last extension: "scan.pdf" gives "scan" and
                    // "a.b.pdf" gives "a.b". With no dot, lastIndexOf returns -1, substring(0, -1)
                    // throws, and the catch uses the whole name.
                    renameArgs.putString("Name", file.getName().substring(0, file.getName().lastIndexOf(".")));
                } catch (Exception e2) {
                    renameArgs.putString("Name", file.getName());
                }
                renameDialog.setArguments(renameArgs);
                try {
                    renameDialog.show(fileOptionsListener.adapter.activity.getSupportFragmentManager(), "");
                } catch (Exception ignored) {
                }
                return true;
            case R.id.action_share:
                try {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < childPaths.size(); i++) {
                        // From Android 7.0 on, each child becomes a content URI from the
                        // FileProvider with this authority, which must match the manifest. Older
                        // releases get plain file URIs. getUriForFile throws for paths outside the
                        // provider's roots, and that ends in the catch below.
                        uris.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(fileOptionsListener.adapter.activity, "garderia.effect.effect.provider", new File(childPaths.get(i))) : Uri.fromFile(new File(childPaths.get(i))));
                    }

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Share Multiple files");
                    intent.setType("image/*");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    fileOptionsListener.adapter.activity.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return true;
        }
    }

    public FileMenuClickListener(FileOptionsClickListener fileOptionsClickListener, ArrayList<String> paths) {
        fileOptionsListener = fileOptionsClickListener;
        childPaths = paths;
    }
}
