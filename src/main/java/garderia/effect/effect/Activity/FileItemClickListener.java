/*
 * Opens the per-row options menu for one document in MyCreationActivity's list and passes the
 * chosen item on to FileMenuItemClickListener.
 */
package garderia.effect.effect.Activity;

import android.view.View;
import android.widget.PopupMenu;

import java.io.File;

import garderia.effect.effect.R;

public class FileItemClickListener implements View.OnClickListener {
    public final MyCreationActivity.DocumentAdapter adapter;
    public final File file;
    /**
     * The row's adapter position at binding time; the delete and rename callbacks use it to index
     * documentItems.
     */
    public final int position;

    public FileItemClickListener(MyCreationActivity.DocumentAdapter documentAdapter, File file, int position) {
        this.adapter = documentAdapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The menu is anchored to the tapped view and filled from R.menu.more_option.
        PopupMenu popupMenu = new PopupMenu(this.adapter.activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.more_option, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new FileMenuItemClickListener(this));
        popupMenu.show();
    }
}
