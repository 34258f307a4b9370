package garderia.effect.effect.Activity;

import android.app.Dialog;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

/**
 * Dismisses the password dialog it was given when the viewer calls loadComplete(int).
 */
public class DismissListener implements OnLoadCompleteListener {
    public final PasswordDialogCallback callback;
    public final Dialog dialog;

    public DismissListener(PasswordDialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }


    @Override
    public void loadComplete(int i) {
        this.dialog.dismiss();
    }
}
