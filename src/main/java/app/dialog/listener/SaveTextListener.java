package app.dialog.listener;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import garderia.effect.effect.Activity.SaveActivity;
import garderia.effect.effect.R;

/**
 * OK of the password dialog: the typed text becomes the PDF's user password, encryption is turned
 * on and the lock icon shows it, then the dialog closes.
 */
public class SaveTextListener implements View.OnClickListener
{
    public final SaveActivity activity;
    public final EditText editText;
    public final MaterialDialog dialog;

    public SaveTextListener(SaveActivity activity, EditText editText, MaterialDialog dialog)
    {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        activity.pdfSettings.userPassword = editText.getText().toString();
        activity.pdfSettings.encrypted = true;
        activity.lockIcon.setImageResource(R.drawable.ic_lock);
        dialog.dismiss();
    }
}
