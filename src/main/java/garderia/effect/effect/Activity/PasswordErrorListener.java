/*
 * Handles a failed password retry: a password exception empties the field and shows an error on
 * it, so the dialog stays open for another try, while any other error closes the viewer.
 */
package garderia.effect.effect.Activity;

import android.widget.EditText;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

public class PasswordErrorListener implements OnErrorListener {
    public final PasswordDialogCallback callback;
    public final EditText passwordInput;

    public PasswordErrorListener(PasswordDialogCallback callback, EditText editText) {
        this.callback = callback;
        this.passwordInput = editText;
    }

    @Override
    public void onError(Throwable th) {
        // The exception is recognised by its class name appearing in its text.
        String message = String.valueOf(th);
        if (message.contains("PdfPasswordException")) {
            this.passwordInput.setText("");
            this.passwordInput.setError("incorrect Password");
            return;
        }
        // callback.activity is the ShowPdfActivity being shown.
        this.callback.activity.finish();
    }
}
