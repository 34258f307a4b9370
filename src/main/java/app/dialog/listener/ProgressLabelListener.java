/*
 * Seek bar listener that writes each progress value into the given label as plain text; for
 * example, progress 42 shows "42". The start and stop tracking callbacks do nothing, and the
 * SaveActivity argument is not kept.
 */
package app.dialog.listener;

import android.widget.SeekBar;
import android.widget.TextView;

import garderia.effect.effect.Activity.SaveActivity;

public class ProgressLabelListener implements SeekBar.OnSeekBarChangeListener
{
    public final TextView label;

    public ProgressLabelListener(SaveActivity activity, TextView label)
    {
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(progress);
        label.setText(sb.toString());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

}
