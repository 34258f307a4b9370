package garderia.effect.effect.Activity;

import android.widget.EditText;

import e.g.a.a.h.b_2;

/**
 * Keeps the dialog open on a password error by clearing the field and showing an error. Any other
 * error finishes the activity.
 */
public class PasswordErrorListener implements b_2 {
    public final PasswordDialogCallback callback;
    public final EditText text;

    public PasswordErrorListener(PasswordDialogCallback callback, EditText editText) {
        this.callback = callback;
        this.text = editText;
    }

    @Override // e.g.a.a.h.b_2
    public void a(Throwable th) {
        String message = th.getMessage();
        if (message.contains("PdfPasswordException")) {
            this.text.setText("");
            this.text.setError("incorrect Password");
            return;
        }
        this.callback.activity.finish();
    }
}
