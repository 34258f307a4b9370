/*
 * Handles a tap on a scanned-document row of ScannedDocsFragment. In that fragment's selection
 * mode it toggles the item's selected flag and the holder's icon; otherwise it opens the captured
 * file as a PDF with ACTION_VIEW. The file is fixed when the listener is built, while the
 * selection toggle looks the item up by the captured position.
 */
package app.docs.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import garderia.effect.effect.R;

public class PdfItemClickListener implements View.OnClickListener {

    public final ScannedDocsFragment.ScannedDocsAdapter adapter;
    public final int position;
    public final ScannedDocsFragment.ScannedDocsAdapter.DocViewHolder holder;
    /**
     * May be null; a tap outside selection mode then does nothing.
     */
    public final File file;

    public PdfItemClickListener(ScannedDocsFragment.ScannedDocsAdapter adapter, int position, ScannedDocsFragment.ScannedDocsAdapter.DocViewHolder holder, File file) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        if (adapter.fragment.selectionMode) {
            adapter.items.get(position).selected = !adapter.items.get(position).selected;
            if (adapter.items.get(position).selected) {
                holder.selectIcon.setImageResource(R.drawable.ic_item_select);
            } else {
                holder.selectIcon.setImageResource(R.drawable.ic_item_unselect);
            }
        } else {
            try {
                if (file != null) {
                    try {
                        Intent target = new Intent(Intent.ACTION_VIEW);
                        target.setType("application/pdf");
                        target.putExtra(Intent.EXTRA_SUBJECT,
                                "Document Scanner");

                        Uri uri;
                        // FileProvider URI from API 24; older versions use a file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(adapter.context,
                                    "garderia.effect.effect.provider",
                                    file);
                        } else {
                            uri = Uri.fromFile(file);
                        }


                        // Sets the URI and the PDF type together, and that type decides which
                        // viewer apps match.
                        target.setDataAndType(uri, "application/pdf");

                        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // The read grant lets the viewer open the content URI. A missing viewer or
                        // a URI that can't be built throws, and the inner catch prints it.
                        adapter.context.startActivity(target);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
