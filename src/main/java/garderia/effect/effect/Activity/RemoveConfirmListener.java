/*
 * Once the delete dialog is confirmed, removes the entry at the clicked cell's bound position from
 * the activity's selectedImages. It then rebinds every cell, so later entries move down one index.
 */
package garderia.effect.effect.Activity;

import app.dialog.DeleteDialog;

public class RemoveConfirmListener implements DeleteDialog.DeleteListener {
    public final RemoveImageClickListener removeImageClickListener;

    public RemoveConfirmListener(RemoveImageClickListener removeImageClickListener) {
        this.removeImageClickListener = removeImageClickListener;
    }

    @Override
    public void onConfirm() {
        this.removeImageClickListener.adapter.activity.selectedImages.remove(this.removeImageClickListener.position);
        this.removeImageClickListener.adapter.notifyDataSetChanged();
    }
}
