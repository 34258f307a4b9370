/*
 * Opens the more_option popup for a scanned-document row. Delete confirms through a DeleteDialog,
 * then removes the item's path from disk, takes the row out of the adapter's list and rebinds the
 * rows after it. Share wraps an ACTION_SEND intent for the captured PDF file in a chooser titled
 * "Open With". The two actions read different sources: delete uses the path of the item now at
 * position, and share uses the file passed to the constructor.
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

public class PdfMoreClickListener implements View.OnClickListener {

    public final ScannedDocsFragment.ScannedDocsAdapter adapter;
    public final File file;
    public final int position;

    public PdfMoreClickListener(ScannedDocsFragment.ScannedDocsAdapter adapter, File file, int adapterPosition) {
        this.adapter = adapter;
        this.file = file;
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
                                // Deletes by the path of whatever item sits at the captured
                                // position, so that position must still belong to this row when
                                // the user confirms.
                                new File(adapter.items.get(position).path).delete();
                                adapter.items.remove(position);
                                adapter.notifyItemRemoved(position);
                                // Rebinds every row from the removed index onward so their
                                // captured positions move down. With 6 items and index 0 removed,
                                // rows 0 to 4 are bound again.
                                adapter.notifyItemRangeChanged(position, adapter.items.size());

                            }
                        });
                        d.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        d.show();
                        return true;
                    case R.id.action_share:
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("application/pdf");
                            intent.putExtra(Intent.EXTRA_SUBJECT,
                                    "Document Scanner");

                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(adapter.context,
                                        "garderia.effect.effect.provider",
                                        file);
                            } else {
                                uri = Uri.fromFile(file);
                            }


                            intent.putExtra(Intent.EXTRA_STREAM, uri);


                            // The chooser shows the app picker even when a default handler exists.
                            // The flags go on the chooser intent, which carries the share intent
                            // inside it.
                            Intent chooser = Intent.createChooser(intent, "Open With");

                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            adapter.context.startActivity(chooser);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    default:
                        // Other items are consumed with no action.
                        return true;
                }
            }
        });
        popup.show();
    }
}
