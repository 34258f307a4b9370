/*
 * Handles a tap on a whole ID-card row. In the fragment's selection mode it toggles the row's
 * selected flag and its icon; otherwise it opens the row's PDF in an external viewer.
 * IdCardsAdapter creates one per bind with the row's position and holder.
 */
package app.docs.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import garderia.effect.effect.R;

public class IdCardClickListener implements View.OnClickListener {

    public final IdCardsFragment.IdCardsAdapter adapter;
    public final int position;
    public final IdCardsFragment.IdCardsAdapter.IdCardViewHolder holder;

    @Override
    public void onClick(View view) {

        if (adapter.fragment.selectionMode) {
            // The flag is kept on the item so onBindViewHolder draws the same icon after
            // recycling; here the icon is updated directly, without notifying the adapter.
            adapter.cards.get(position).selected = !adapter.cards.get(position).selected;
            if (adapter.cards.get(position).selected) {
                holder.selectIcon.setImageResource(R.drawable.ic_item_select);
            } else {
                holder.selectIcon.setImageResource(R.drawable.ic_item_unselect);
            }
        } else {
            Uri uri;
            // Below API 24 a plain file URI is used; from 24 on, a FileProvider content URI with
            // the same authority as the share action.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(new File(adapter.cards.get(position).file.getPath()));
            } else {
                // adapter.context is assigned in onCreateViewHolder, so it is set by the time any
                // row can be tapped.
                uri = FileProvider.getUriForFile(adapter.context, "garderia.effect.effect.provider", new File(adapter.cards.get(position).file.getPath()));
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/pdf");
            try {
                // If no app can view PDFs, startActivity throws ActivityNotFoundException, which
                // is caught and printed.
                adapter.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public IdCardClickListener(IdCardsFragment.IdCardsAdapter adapter, int position, IdCardsFragment.IdCardsAdapter.IdCardViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
