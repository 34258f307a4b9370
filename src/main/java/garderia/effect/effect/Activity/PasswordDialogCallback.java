package garderia.effect.effect.Activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.dialog.RenameDialog;

import com.github.barteksc.pdfviewer.PDFView;

import e.g.a.a.j.a_2;
import e.g.a.a.k.b_2;

import java.io.File;

/**
 * Password dialog listener for the file-path branch. It retries opening activity.filePath with the
 * typed password and closes the activity on cancel.
 */
public class PasswordDialogCallback implements RenameDialog.RenameListener {
    public final ShowPdfActivity activity;

    public PasswordDialogCallback(ShowPdfActivity activity, boolean flag) {
        this.activity = activity;
    }

    @Override
    public void onRename(View view, Dialog dialog, EditText editText) {
        PDFView.b_2 pdfScrollConfigurator = this.activity.pdfView.new b_2(new b_2(new File(this.activity.filePath)), null);
        pdfScrollConfigurator.f = 0;
        pdfScrollConfigurator.b = true;
        pdfScrollConfigurator.g = false;
        // The typed text is used as the password; an empty field passes an empty string.
        pdfScrollConfigurator.i = editText.getText().toString();
        pdfScrollConfigurator.e = this.activity;
        pdfScrollConfigurator.h = true;
        // These two listeners act like the inline ones in ShowPdfActivity.
        pdfScrollConfigurator.c = new DismissListener(this, dialog);
        pdfScrollConfigurator.d = new PasswordErrorListener(this, editText);
        pdfScrollConfigurator.j = new a_2(this.activity);
        pdfScrollConfigurator.a();

        File fileName = new File(this.activity.filePath);
        fileName.getName();
    }

    @Override
    public void onCancel() {
        this.activity.finish();
    }
}
