/*
 * Opens a folder's options menu. On each click it gathers the absolute paths of the folder's
 * direct children, so the menu acts on the contents at that moment. It then inflates the
 * more_option menu anchored to the clicked view and hands itself and those paths to a new
 * FileMenuClickListener.
 */
package garderia.effect.effect.Activity;

import android.view.View;
import android.widget.PopupMenu;

import java.io.File;
import java.util.ArrayList;

import garderia.effect.effect.R;

public class FileOptionsClickListener implements View.OnClickListener {
    public final File file;
    /**
     * Index of the folder's entry in the adapter activity's documentItems, used by the open-with
     * action.
     */
    public final int position;
    public final MyCreationActivity.DocumentAdapter adapter;

    public FileOptionsClickListener(MyCreationActivity.DocumentAdapter documentAdapter, File folder, int i) {
        adapter = documentAdapter;
        file = folder;
        position = i;
    }

    @Override
    public void onClick(View view) {
        ArrayList<String> childPaths = new ArrayList<>();
        File[] children = file.listFiles();
        for (int i = 0; i < children.length; i++) {
            try {
                childPaths.add(children[i].getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PopupMenu popupMenu = new PopupMenu(adapter.activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.more_option, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new FileMenuClickListener(this, childPaths));
        popupMenu.show();
    }
}
