package app.pdf.export;

import android.view.View;

import e.a.a.g_2;

public class DismissListener implements View.OnClickListener {
    public final g_2 dialog;

    /**
     * The page size prefs argument is not kept. A click only closes the dialog.
     */
    public DismissListener(PageSizePrefs pageSizePrefs, g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
