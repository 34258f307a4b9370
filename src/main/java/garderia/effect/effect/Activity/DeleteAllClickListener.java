/*
 * Starts a bulk delete of the items selected in MyCreationActivity's document adapter. onClick
 * turns the selection into a flat list of paths and hands it to a DeleteDialog; nothing is removed
 * until the user confirms, when DeleteFilesCallback deletes the paths and DeleteFilesRunnable
 * refreshes the screen.
 */
package garderia.effect.effect.Activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import app.dialog.DeleteDialog;
import app.base.core.model.DocumentItem;

public class DeleteAllClickListener implements View.OnClickListener {
    public final MyCreationActivity activity;

    @Override
    public void onClick(View view) {
        ArrayList<DocumentItem> selectedItems = this.activity.documentAdapter.getSelectedItems();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            // type 3 is a folder: its files are deleted along with it
            if (selectedItems.get(i).type == 3) {
                File[] children = new File(selectedItems.get(i).path).listFiles();
                // Only direct children are added; nested folders are not walked. A folder that can
                // no longer be listed gives null and adds no children.
                for (int j = 0; children != null && j < children.length; j++) {
                    try {
                        paths.add(children[j].getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The folder is added after its children because File.delete removes only empty
                // directories; with the order reversed the folder would still hold its files when
                // its turn came.
                paths.add(selectedItems.get(i).path);
            } else {
                paths.add(selectedItems.get(i).path);
            }
        }
        // The dialog is widened to the screen and its window background made transparent before it
        // is shown.
        Dialog deleteDialog = new DeleteDialog(this.activity, new DeleteFilesCallback(this, paths));
        deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteDialog.show();
    }

    public DeleteAllClickListener(MyCreationActivity myCreationActivity) {
        this.activity = myCreationActivity;
    }
}
