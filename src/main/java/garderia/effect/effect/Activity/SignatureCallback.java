package garderia.effect.effect.Activity;

import app.dialog.SignatureOptionDialog;

/**
 * Signature dialog listener that holds the editor activity it was opened from.
 */
public class SignatureCallback implements SignatureOptionDialog.OptionListener {

    public final EditDocActivity activity;

    public SignatureCallback(EditDocActivity activity) {
        this.activity = activity;
    }


}
