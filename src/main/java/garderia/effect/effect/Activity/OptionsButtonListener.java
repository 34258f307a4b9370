/*
 * Shows the popup menu R.menu.more_option, anchored to the clicked options button of one row. The
 * menu picks go to a PopupMenuItemListener, which reaches this row's file, position and adapter
 * through this object.
 */
package garderia.effect.effect.Activity;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import java.io.File;

import garderia.effect.effect.R;

public class OptionsButtonListener implements View.OnClickListener {

    public final File file;
    /**
     * The row position is captured when the listener is created and is not updated if the list
     * changes later.
     */
    public final int position;
    public final MyCreationActivity.DocumentAdapter adapter;

    public OptionsButtonListener(MyCreationActivity.DocumentAdapter documentAdapter, File file, int position) {
        this.adapter = documentAdapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View optionsView) {

        PopupMenu popup = new PopupMenu(adapter.activity, optionsView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.more_option, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenuItemListener(this));
        popup.show();
    }
}
