/*
 * Deletes the single document whose popup menu asked for it, once the user confirms in
 * DeleteDialog, and removes its row from the list.
 */
package garderia.effect.effect.Activity;

import java.io.File;

import app.dialog.DeleteDialog;

public class DeleteFileCallback implements DeleteDialog.DeleteListener {
    public final FileMenuItemClickListener menuListener;

    @Override
    public void onConfirm() {
        // The path is looked up by the position stored in FileItemClickListener, so documentItems
        // must not have changed since the menu opened.
        File file = new File(this.menuListener.itemListener.adapter.activity.documentItems.get(this.menuListener.itemListener.position).path);
        file.delete();
        file.deleteOnExit();
        // The entry leaves documentItems before the adapter is notified, so the adapter's item
        // count matches the list.
        this.menuListener.itemListener.adapter.activity.documentItems.remove(this.menuListener.itemListener.position);
        this.menuListener.itemListener.adapter.notifyItemRemoved(this.menuListener.itemListener.position);
        this.menuListener.itemListener.adapter.notifyItemRangeChanged(this.menuListener.itemListener.position, this.menuListener.itemListener.adapter.activity.documentItems.size());
    }

    public DeleteFileCallback(FileMenuItemClickListener fileMenuItemClickListener) {
        this.menuListener = fileMenuItemClickListener;
    }
}
