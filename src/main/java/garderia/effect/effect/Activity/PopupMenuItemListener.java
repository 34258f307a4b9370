/*
 * Handles a pick from one row's options popup. Rename opens a name dialog filled with the file
 * name minus its extension, delete opens a confirmation dialog and copy opens a folder chooser.
 * Share and open with start send and view intents for the file as an image, and info shows the
 * file's details. Each dialog gets a listener holding this object, through which it reaches the
 * row's file, position and adapter. Every branch returns true, so each pick, even an unknown one,
 * counts as handled.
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
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import java.io.File;

import app.dialog.CreateFolderDialog2;
import app.dialog.DeleteDialog;
import app.dialog.FileManagerDialog;
import app.dialog.InfoDialog;

import garderia.effect.effect.R;

public class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final OptionsButtonListener optionsListener;

    public PopupMenuItemListener(OptionsButtonListener optionsClickListener) {
        this.optionsListener = optionsClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rename:
                File file = new File(optionsListener.file.getAbsolutePath());

                CreateFolderDialog2 renameDialog = new CreateFolderDialog2(new RenameDialogListener(this));
                Bundle renameArgs = new Bundle();
                String name;
                try {
                    // The part before the last dot is kept, so page.1.jpg gives page.1; a name
                    // without a dot makes lastIndexOf return -1, substring throws and the full
                    // name is used.
                    name = file.getName().substring(0, file.getName().lastIndexOf("."));
                } catch (Exception ex) {
                    name = file.getName();
                }
                // The dialog receives the prefilled name under the key Name.
                renameArgs.putString("Name", name);
                renameDialog.setArguments(renameArgs);
                try {
                    // A failure to show the dialog is swallowed without logging.
                    renameDialog.show(optionsListener.adapter.activity.getSupportFragmentManager(), "");
                } catch (Exception e) {
                }
                return true;

            case R.id.action_delete:
                Dialog deleteDialog = new DeleteDialog(optionsListener.adapter.activity, new DeleteDialogListener(this));
                // The window is set to full width and the height of its content, on a transparent
                // background, before it is shown.
                deleteDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.show();
                return true;

            case R.id.action_share:
                // Share reads the path from documentItems at the captured position, whereas open
                // with uses the captured file.
                String path = optionsListener.adapter.activity.documentItems.get(optionsListener.position).path;

                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                    Uri uri = null;
                    // From API 24 a file URI passed to another app throws FileUriExposedException,
                    // so a content URI from FileProvider is used; the authority string must match
                    // a provider the app declares.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(optionsListener.adapter.activity, "garderia.effect.effect.provider", new File(path));
                    } else {
                        uri = Uri.fromFile(new File(path));
                    }
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The read grant lets the receiving app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    optionsListener.adapter.activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            case R.id.action_open_with:

                try {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);

                    viewIntent.setType("image/*");
                    viewIntent.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");

                    Uri viewUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        viewUri = FileProvider.getUriForFile(optionsListener.adapter.activity, "garderia.effect.effect.provider", optionsListener.file);
                    } else {
                        viewUri = Uri.fromFile(optionsListener.file);
                    }
                    viewIntent.setDataAndType(viewUri, "image/*");
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    optionsListener.adapter.activity.startActivity(viewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            case R.id.action_copy:
                // The folder chooser gets a PasteFileCallback built with this object;
                // setCancelable(false) stops back presses and outside touches from dismissing it.
                FileManagerDialog fileManagerDialog = new FileManagerDialog(new PasteFileCallback(this));
                Bundle args = new Bundle();
                args.putInt("type", 0);
                fileManagerDialog.setArguments(args);
                fileManagerDialog.setCancelable(false);
                fileManagerDialog.show(optionsListener.adapter.activity.getSupportFragmentManager(), "");
                return true;

            case R.id.action_info:
                try {

                    // The info dialog receives the file's absolute path.
                    InfoDialog infoDialog = new InfoDialog(optionsListener.file.getAbsolutePath());
                    infoDialog.show(optionsListener.adapter.activity.getSupportFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            default:
                return true;
        }

    }
}
