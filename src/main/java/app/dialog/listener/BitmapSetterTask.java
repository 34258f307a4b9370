/*
 * Runnable that shows the given bitmap in the photo editor view's source image and hides the
 * activity's progress bar. Because it changes views, it has to run on the UI thread.
 */
package app.dialog.listener;

import android.graphics.Bitmap;
import android.view.View;

import garderia.effect.effect.Activity.EditDocActivity;

public class BitmapSetterTask implements Runnable
{
    public final EditDocActivity activity;
    public final Bitmap bitmap;
    
    public BitmapSetterTask(EditDocActivity activity, Bitmap bitmap)
    {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        activity.photoEditorView.getSource().setImageBitmap(bitmap);
        activity.progressBar.setVisibility(View.GONE);
    }
}
