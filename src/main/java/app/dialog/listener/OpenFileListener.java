/*
 * Starts the in-app PDF viewer on the file just written, passing it as a content Uri rather than a
 * file path.
 */
package app.dialog.listener;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import garderia.effect.effect.Activity.SaveActivity;
import garderia.effect.effect.Activity.ShowPdfActivity;

/**
 * "View" on the PDF-created snackbar: opens the new PDF in ShowPdfActivity through this app's
 * FileProvider uri (content://garderia.effect.effect.provider/external_files/...).
 */
public class OpenFileListener implements View.OnClickListener
{
    public final SaveActivity activity;
    public final String pdfPath;

    public OpenFileListener(SaveActivity activity, String pdfPath)
    {
        this.activity = activity;
        this.pdfPath = pdfPath;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, ShowPdfActivity.class);
        // getUriForFile throws IllegalArgumentException when pdfPath lies outside the roots the
        // provider is configured to share.
        intent.setData(FileProvider.getUriForFile(activity, "garderia.effect.effect.provider", new File(pdfPath)));
        // Without this flag the viewer would have no permission to read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
