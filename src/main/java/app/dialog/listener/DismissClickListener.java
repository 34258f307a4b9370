/*
 * Click handler that only dismisses the given dialog. The SaveActivity passed to the constructor
 * is not kept.
 */
package app.dialog.listener;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import garderia.effect.effect.Activity.SaveActivity;

public class DismissClickListener implements View.OnClickListener
{
    public final MaterialDialog dialog;

    public DismissClickListener(SaveActivity activity, MaterialDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
