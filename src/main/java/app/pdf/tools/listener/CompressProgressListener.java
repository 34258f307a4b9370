package app.pdf.tools.listener;

import android.widget.SeekBar;
import android.widget.TextView;

import garderia.effect.effect.Activity.SaveActivity;

/**
 * Mirrors the compress slider value into label as a percentage; the activity argument is not kept.
 */
public class CompressProgressListener implements SeekBar.OnSeekBarChangeListener
{
    public final TextView label;

    public CompressProgressListener(SaveActivity activity, TextView label)
    {
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        label.setText(progress + "%");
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
