/*
 * Handles a tap on a history row. In select mode it flips the row's selected flag and swaps the
 * icon on the captured holder; otherwise it asks another app to open the file through an
 * ACTION_VIEW intent. The position and holder are the ones captured when the row was bound.
 */
package app.docs.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import garderia.effect.effect.R;

public class ItemClickListener implements View.OnClickListener {

    public final HistoryFragment.HistoryAdapter adapter;
    public final int position;
    public final HistoryFragment.HistoryAdapter.HistoryViewHolder holder;

    public ItemClickListener(HistoryFragment.HistoryAdapter adapter, int position, HistoryFragment.HistoryAdapter.HistoryViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The icon is changed directly on the holder without notifying the adapter, so no rebind
        // takes place.
        if (adapter.fragment.selectMode) {
            adapter.items.get(position).selected = !adapter.items.get(position).selected;
            if (adapter.items.get(position).selected) {
                holder.selectButton.setImageResource(R.drawable.ic_item_select);
            } else {
                holder.selectButton.setImageResource(R.drawable.ic_item_unselect);
            }
        } else {
            String absolutePath = adapter.items.get(position).file.getAbsolutePath();
            try {
                Intent target = new Intent(Intent.ACTION_VIEW);
                target.setType("image/*");
                target.putExtra(Intent.EXTRA_SUBJECT,
                        "Document Scanner");

                Uri uri;
                // Same URI rule as sharing: FileProvider from API 24, a file URI below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(adapter.context,
                            "garderia.effect.effect.provider",
                            new File(absolutePath));
                } else {
                    uri = Uri.fromFile(new File(absolutePath));
                }

                // A content URI goes without a type, which the provider then gives for each file
                // (a .txt row opens as text); a file URI keeps the image type.
                target.setDataAndType(uri, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? null : "image/*");

                // NEW_TASK lets the intent start from a context that may not be an activity, and
                // the read grant lets the receiving app open the content URI.
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Failures such as no app for the type, or a file outside the provider's
                // configured paths, are caught and only printed, so the tap shows nothing.
                adapter.context.startActivity(target);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
