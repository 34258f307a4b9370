/*
 * Applies the page size chosen in the dialog's custom view. It reads the checked radio button and
 * both spinners and passes them to PageSizePrefs.setCurrentPageSize. When asked, it saves
 * PageSizePrefs.currentPageSize as "DefaultPageSize", then dismisses the dialog.
 */
package app.pdf.export;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;

import garderia.effect.effect.R;

public class PageSizeConfirmListener implements View.OnClickListener {
    public final MaterialDialog dialog;
    public final PageSizePrefs pageSizePrefs;
    public final boolean setAsDefault;

    public PageSizeConfirmListener(PageSizePrefs pageSizePrefs, MaterialDialog dialog, boolean setAsDefault) {
        this.pageSizePrefs = pageSizePrefs;
        this.dialog = dialog;
        this.setAsDefault = setAsDefault;
    }

    @Override
    public void onClick(View v) {
        View contentView = this.dialog.getCustomView();
        // getCheckedRadioButtonId gives the checked button's view id, not its position, and -1
        // when nothing is checked.
        int index = ((RadioGroup) contentView.findViewById(R.id.radio_group_page_size)).getCheckedRadioButtonId();
        Spinner spinnerA0A10 = contentView.findViewById(R.id.spinner_page_size_a0_a10);
        Spinner spinnerB0B10 = contentView.findViewById(R.id.spinner_page_size_b0_b10);
        PageSizePrefs pageSizePrefs = this.pageSizePrefs;
        // getSelectedItem returns null on an empty spinner, so toString would throw before
        // anything is saved.
        pageSizePrefs.setCurrentPageSize(index, spinnerA0A10.getSelectedItem().toString(), spinnerB0B10.getSelectedItem().toString());
        CheckBox checkBoxSetAsDefault = contentView.findViewById(R.id.set_as_default);
        // A true setAsDefault flag saves the default even when the checkbox is unchecked.
        if (this.setAsDefault || checkBoxSetAsDefault.isChecked()) {
            SharedPreferences.Editor prefsEditor = this.pageSizePrefs.preferences.edit();
            prefsEditor.putString("DefaultPageSize", PageSizePrefs.currentPageSize);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            prefsEditor.apply();
        }
        this.dialog.dismiss();
    }
}
