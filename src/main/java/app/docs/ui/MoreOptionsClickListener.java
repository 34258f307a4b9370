/*
 * Opens the more_option popup for a history row and carries out its two actions. Delete asks for
 * confirmation through a DeleteDialog, and only then removes the file from disk and the row from
 * the adapter's list, which is the fragment's files list when the adapter came from reloadAdapter.
 * Share sends the file to another app with ACTION_SEND, using a FileProvider URI on newer
 * versions. Any other menu item is consumed with no action.
 */
package app.docs.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import app.dialog.DeleteDialog;

import java.io.File;

import garderia.effect.effect.R;

public class MoreOptionsClickListener implements View.OnClickListener {

    public final HistoryFragment.HistoryAdapter adapter;
    public final int position;

    public MoreOptionsClickListener(HistoryFragment.HistoryAdapter adapter, int adapterPosition) {
        this.adapter = adapter;
        position = adapterPosition;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(adapter.activity, v);
        popup.getMenuInflater().inflate(R.menu.more_option, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        Dialog d = new DeleteDialog(adapter.fragment.getActivity(), new DeleteDialog.DeleteListener() {
                            @Override
                            public void onConfirm() {
                                // If delete() returns false, the row is still removed from the
                                // list.
                                new File(adapter.items.get(position).file.getAbsolutePath()).delete();
                                // Uses the position captured at bind time. It must still point at
                                // this row when the user confirms, which holds while later rows
                                // are rebound after each earlier removal.
                                adapter.items.remove(position);
                                adapter.notifyItemRemoved(position);
                                // Rebinds the rows from the removed index to the end, so their
                                // numbers and captured positions move down by one. Removing index
                                // 2 of 5 leaves 4 items and rebinds from index 2 onward.
                                adapter.notifyItemRangeChanged(position, adapter.items.size());

                            }
                        });
                        // Sized to the full width and given a transparent background before
                        // show(), so only the dialog's own layout is drawn.
                        d.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        d.show();
                        return true;
                    case R.id.action_share:
                        String absolutePath = adapter.items.get(position).file.getAbsolutePath();
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_SUBJECT,
                                    "Document Scanner");

                            Uri uri;
                            // From API 24 the URI comes from FileProvider under this authority
                            // string, which must match the declared provider. Older versions use a
                            // file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(adapter.context,
                                        "garderia.effect.effect.provider",
                                        new File(absolutePath));
                            } else {
                                uri = Uri.fromFile(new File(absolutePath));
                            }

                            // ACTION_SEND receivers read the attachment from EXTRA_STREAM.
                            intent.putExtra(Intent.EXTRA_STREAM, uri);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // Started without a chooser. Errors from FileProvider or from a
                            // missing receiver are caught and printed, and the menu item still
                            // counts as handled.
                            adapter.context.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    // Any other item is consumed with no effect.
                    default:
                        return true;
                }
            }
        });
        popup.show();
    }
}
