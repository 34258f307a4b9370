package garderia.effect.effect.Activity;

import android.app.Dialog;

import e.g.a.a.h.c_2;

/**
 * Dismisses the password dialog it was given when the viewer calls c(int).
 */
public class DismissListener implements c_2 {
    public final PasswordDialogCallback callback;
    public final Dialog dialog;

    public DismissListener(PasswordDialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }


    @Override // e.g.a.a.h.c_2
    public void c(int i) {
        this.dialog.dismiss();
    }
}
