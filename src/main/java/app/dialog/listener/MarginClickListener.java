/*
 * Hands margin values from the dialog's layout to SaveActivity's PDF settings, which keep them
 * after the dialog is gone.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.MaterialDialog;

import garderia.effect.effect.Activity.SaveActivity;
import garderia.effect.effect.R;

/**
 * OK of the margins dialog: copies the four seek bars into the PDF margins, then closes the dialog.
 */
public class MarginClickListener implements View.OnClickListener
{
    public final SaveActivity activity;
    public final MaterialDialog dialog;

    public MarginClickListener(SaveActivity activity, MaterialDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        View view = dialog.getCustomView();
        // Each margin is the raw progress value, so its range is the seek bar's 0 to max; no
        // scaling happens here.
        activity.pdfSettings.marginTop = ((SeekBar) view.findViewById(R.id.sb_top)).getProgress();
        activity.pdfSettings.marginBottom = ((SeekBar) view.findViewById(R.id.sb_bottom)).getProgress();
        activity.pdfSettings.marginLeft = ((SeekBar) view.findViewById(R.id.sb_left)).getProgress();
        activity.pdfSettings.marginRight = ((SeekBar) view.findViewById(R.id.sb_right)).getProgress();
        // Dismissal comes after all four reads, so the values are taken from the view as the user
        // left it.
        dialog.dismiss();
    }
}
