/*
 * Deletes the file of the row whose options menu was opened once the delete dialog is confirmed.
 * It then removes that entry from the activity's documentItems and tells the adapter.
 */
package garderia.effect.effect.Activity;

import java.io.File;

import app.dialog.DeleteDialog;

public class DeleteDialogListener implements DeleteDialog.DeleteListener {

    public final PopupMenuItemListener popupListener;

    public DeleteDialogListener(PopupMenuItemListener popupMenuItemListener) {
        this.popupListener = popupMenuItemListener;
    }

    @Override
    public void onConfirm() {
        new File(popupListener.optionsListener.adapter.activity.documentItems.get(popupListener.optionsListener.position).path).delete();
        // The path is read before this removal; removing first would shift the next item into this
        // position and delete the wrong file.
        popupListener.optionsListener.adapter.activity.documentItems.remove(popupListener.optionsListener.position);

        popupListener.optionsListener.adapter.notifyItemRemoved(popupListener.optionsListener.position);
        // The range from the removed position to the list size is marked changed, so the rows
        // after it are bound again with their new positions.
        popupListener.optionsListener.adapter.notifyItemRangeChanged(popupListener.optionsListener.position, popupListener.optionsListener.adapter.activity.documentItems.size());
    }
}
