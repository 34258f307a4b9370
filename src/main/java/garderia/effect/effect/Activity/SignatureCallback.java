/*
 * Receives the choice made in the signature options dialog: drawing opens a signature dialog,
 * cropping opens the signature crop activity.
 */
package garderia.effect.effect.Activity;

import android.content.Intent;

import app.dialog.SignatureDialog;
import app.dialog.SignatureOptionDialog;
import app.dialog.listener.EditDocCallbackAdapter;

public class SignatureCallback implements SignatureOptionDialog.OptionListener {

    public final EditDocActivity activity;

    public SignatureCallback(EditDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignature() {
        // The signature dialog reports back through an EditDocCallbackAdapter wrapping this
        // callback.
        new SignatureDialog(new EditDocCallbackAdapter(this)).show(activity.getSupportFragmentManager(), "");
    }

    // EditDocActivity's request 506 handler adds the returned "StickerPath" image as a sticker.
    @Override
    public void onCrop() {
        activity.startActivityForResult(new Intent(activity, SignaruteCropActivity.class), 506);
    }

}
