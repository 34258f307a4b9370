/*
 * Opens a DeleteDialog for one image cell. RemoveConfirmListener reads this listener's adapter and
 * bound position back when the user confirms. Before show, the window is set to full width and
 * content height with a transparent background, so only the dialog layout's own drawing appears.
 */
package garderia.effect.effect.Activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.DeleteDialog;

public class RemoveImageClickListener implements View.OnClickListener {
    public final int position;
    public final CameraImageSelectionActivity.SelectionAdapter adapter;

    public RemoveImageClickListener(CameraImageSelectionActivity.SelectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        Dialog dialog = new DeleteDialog(this.adapter.activity, new RemoveConfirmListener(this));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
}
