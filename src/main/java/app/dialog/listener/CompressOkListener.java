/*
 * OK-button handler for the compression dialog. It copies the seek bar's progress into the
 * activity's PDF settings as a string, shows that value through the compress_image format string,
 * and then closes the dialog.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.MaterialDialog;

import garderia.effect.effect.Activity.SaveActivity;
import garderia.effect.effect.R;

public class CompressOkListener implements View.OnClickListener
{
    public final SaveActivity activity;
    public final SeekBar seekBar;
    public final MaterialDialog dialog;

    public CompressOkListener(SaveActivity activity, SeekBar seekBar, MaterialDialog dialog)
    {
        this.activity = activity;
        this.seekBar = seekBar;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v)
    {
        // Any exception while storing or showing the value is swallowed, so the dialog is still
        // dismissed. For example, progress 70 stores "70" and formats the label with "70".
        try
        {
            activity.pdfSettings.compressionQuality = String.valueOf(
                seekBar.getProgress());
            activity.compressText.setText(
                String.format(activity.getResources().getString(R.string.compress_image),
                              String.valueOf(seekBar.getProgress())));
        }
        catch (Exception ex)
        {
        }
        dialog.dismiss();
    }

}
