/*
 * Click handler that closes the PDF viewer screen by calling finish on the ShowPdfActivity it was
 * built with.
 */
package app.dialog.listener;

import android.view.View;

import garderia.effect.effect.Activity.ShowPdfActivity;

public final class FinishClickListener implements View.OnClickListener
{
    public final ShowPdfActivity activity;

    public FinishClickListener(ShowPdfActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
