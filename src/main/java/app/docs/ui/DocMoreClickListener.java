/*
 * Shows the overflow popup for one ID-card row and carries out its share or delete action on that
 * row's PDF. IdCardsAdapter creates one per bind with itself and the row position, and both
 * actions look the file up in adapter.cards at that position only when the item is picked. Share
 * wraps an ACTION_SEND intent in a chooser. Delete opens a DeleteDialog whose confirm callback
 * removes the file on disk, then the list entry, then the adapter row.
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
import android.view.WindowManager;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;

import java.io.File;

import app.dialog.DeleteDialog;
import garderia.effect.effect.R;

public class DocMoreClickListener implements View.OnClickListener {

    /**
     * Supplies the activity, the shared cards list and the owning fragment used by both menu
     * actions.
     */
    public final IdCardsFragment.IdCardsAdapter adapter;
    /**
     * Fixed at bind time; it is only used to index adapter.cards when a menu item is chosen.
     */
    public final int position;

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.more_option, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.action_share:
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("application/pdf");
                            share.putExtra(Intent.EXTRA_SUBJECT, "Document Scanner");
                            Uri uriShare;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uriShare = FileProvider.getUriForFile(
                                        adapter.activity,
                                        "garderia.effect.effect.provider",
                                        adapter.cards.get(position).file
                                );
                            } else {
                                uriShare = Uri.fromFile(adapter.cards.get(position).file);
                            }
                            share.putExtra(Intent.EXTRA_STREAM, uriShare);

                            Intent intentShareFile = Intent.createChooser(share, "Open With");

                            intentShareFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // The read grant lets the chosen app open the content URI from
                            // FileProvider.
                            intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            adapter.activity.startActivity(intentShareFile);

                        } catch (Exception e) {
                            // Any failure while building or launching the share is only printed;
                            // the click still counts as handled.
                            e.printStackTrace();
                        }
                        return true;
                    case R.id.action_delete:
                        Dialog dialog = new DeleteDialog(adapter.fragment.getActivity(), new DeleteDialog.DeleteListener() {
                            @Override
                            public void onConfirm() {
                                // Order matters: the file goes first, then the list entry, then
                                // the notifications. notifyItemRangeChanged rebinds the rows from
                                // this position on, so each later row gets its new "n." number and
                                // listeners holding its new position.
                                new File(adapter.cards.get(position).file.getAbsolutePath()).delete();
                                adapter.cards.remove(position);
                                adapter.notifyItemRemoved(position);
                                adapter.notifyItemRangeChanged(position, adapter.cards.size());
                            }
                        });
                        // The window layout and background are set before show(): full width, wrap
                        // height, and a transparent background so only the dialog layout's own
                        // drawing is visible.
                        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        return true;
                }
                // Ids other than share and delete are also reported as handled.
                return true;
            }
        });

        popupMenu.show();
    }

    public DocMoreClickListener(IdCardsFragment.IdCardsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
