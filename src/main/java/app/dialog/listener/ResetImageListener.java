package app.dialog.listener;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import garderia.effect.effect.Activity.SaveActivity;
import garderia.effect.effect.R;

/**
 * "Remove" in the password dialog: the PDF is no longer encrypted, the password is cleared and the
 * lock icon is reset, then the dialog closes.
 */
public class ResetImageListener implements View.OnClickListener
{
    public final SaveActivity activity;
    public final MaterialDialog dialog;

    public ResetImageListener(SaveActivity activity, MaterialDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        activity.pdfSettings.encrypted = false;
        activity.pdfSettings.userPassword = null;
        activity.lockIcon.setImageResource(R.drawable.ic_lock_open);
        dialog.dismiss();
    }
}
