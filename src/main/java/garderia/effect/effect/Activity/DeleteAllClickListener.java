package garderia.effect.effect.Activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import app.dialog.DeleteDialog;
import app.base.core.model.DocumentItem;

/**
 * Collects the paths of every selected item and deletes nothing until the dialog is confirmed.
 */
public class DeleteAllClickListener implements View.OnClickListener {
    public final MyCreationActivity activity;

    @Override
    public void onClick(View view) {
        ArrayList selectedItems = this.activity.documentAdapter.getSelectedItems();
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < selectedItems.size(); i++) {
            // type 3 is a folder: its files are deleted along with it
            if (((DocumentItem) selectedItems.get(i)).type == 3) {
                File[] listFiles = new File(((DocumentItem) selectedItems.get(i)).path).listFiles();
                // Only direct children are added; nested folders are not walked. A folder that can
                // no longer be listed gives null and adds no children.
                for (int i2 = 0; listFiles != null && i2 < listFiles.length; i2++) {
                    try {
                        arrayList.add(listFiles[i2].getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The folder is added after its files, so the delete loop empties it first;
                // File.delete does not remove a non-empty directory.
                arrayList.add(((DocumentItem) selectedItems.get(i)).path);
            } else {
                arrayList.add(((DocumentItem) selectedItems.get(i)).path);
            }
        }
        Dialog deleteDialog = new DeleteDialog(this.activity, new DeleteFilesCallback(this, arrayList));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height; color
        // 0 makes the window background transparent.
        deleteDialog.getWindow().setLayout(-1, -2);
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        deleteDialog.show();
    }

    public DeleteAllClickListener(MyCreationActivity myCreationActivity) {
        this.activity = myCreationActivity;
    }
}
