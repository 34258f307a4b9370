/*
 * Retries opening the PDF at the activity's filePath with the password typed into the dialog, set
 * up the same way as the first attempt. A finished load reaches DismissListener, which closes the
 * dialog; a failure reaches PasswordErrorListener, which either asks again or finishes the
 * activity. Cancelling the dialog also finishes the activity.
 */
package garderia.effect.effect.Activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.dialog.RenameDialog;

import com.github.barteksc.pdfviewer.PDFView;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;

public class PasswordDialogCallback implements RenameDialog.RenameListener {
    public final ShowPdfActivity activity;

    public PasswordDialogCallback(ShowPdfActivity activity, boolean flag) {
        this.activity = activity;
    }

    @Override
    public void onSubmit(View view, Dialog dialog, EditText editText) {
        // Loads from the file path rather than a URI, so the activity must have set filePath
        // before this dialog is submitted.
        PDFView.Configurator pdfScrollConfigurator = this.activity.pdfView.fromFile(new File(this.activity.filePath));
        pdfScrollConfigurator.defaultPage(0);
        pdfScrollConfigurator.enableSwipe(true);
        pdfScrollConfigurator.swipeHorizontal(false);
        pdfScrollConfigurator.password(editText.getText().toString());
        pdfScrollConfigurator.onPageChange(this.activity);
        pdfScrollConfigurator.enableAnnotationRendering(true);
        pdfScrollConfigurator.onLoad(new DismissListener(this, dialog));
        pdfScrollConfigurator.onError(new PasswordErrorListener(this, editText));
        pdfScrollConfigurator.scrollHandle(new DefaultScrollHandle(this.activity));
        pdfScrollConfigurator.load();

        File pdfFile = new File(this.activity.filePath);
        pdfFile.getName();
    }

    @Override
    public void onCancel() {
        this.activity.finish();
    }
}
