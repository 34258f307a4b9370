/*
 * Click listener that closes the MaterialDialog it was built with when the attached view is
 * tapped.
 */
package app.pdf.export;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public class DismissListener implements View.OnClickListener {
    public final MaterialDialog dialog;

    public DismissListener(PageSizePrefs pageSizePrefs, MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
