/*
 * Offers a choice between signing and cropping and reports the choice to an OptionListener.
 * onCreateDialog restyles the default dialog. It then wires the view with id etPDFName to
 * onSignature, etPDFName1 to onCrop, and the cancel button to a plain dismiss. Each choice calls
 * the listener first and closes the dialog afterwards.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import garderia.effect.effect.Activity.SignatureCallback;
import garderia.effect.effect.R;

/**
 * Offers two actions, signature and crop, plus cancel. The listener must be a
 * SignatureCallback, or the casts below throw ClassCastException.
 */
public class SignatureOptionDialog extends DialogFragment {
    public Dialog dialog;
    /**
     * The click handlers read this only after casting it to SignatureCallback. onCreate closes the
     * dialog when it is null.
     */
    public OptionListener listener;

    public interface OptionListener {
        void onSignature();

        void onCrop();
    }

    public SignatureOptionDialog(Activity activity, OptionListener optionListener) {
        this.listener = optionListener;
    }

    /**
     * For the system, which recreates a shown dialog after a rotation or a process restore. The
     * listener is lost then, so the dialog closes at once.
     */
    public SignatureOptionDialog() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.listener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        this.dialog = super.onCreateDialog(bundle);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.dialog_signature_option);
        // The size is set after setContentView, so the dialog spans the screen width and its
        // height follows the content.
        this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button cancelButton = this.dialog.findViewById(R.id.cancel);
        this.dialog.findViewById(R.id.etPDFName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SignatureCallback) SignatureOptionDialog.this.listener).onSignature();
                SignatureOptionDialog.this.dismiss();
            }
        });
        this.dialog.findViewById(R.id.etPDFName1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SignatureCallback) SignatureOptionDialog.this.listener).onCrop();
                SignatureOptionDialog.this.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports nothing to the listener.
                SignatureOptionDialog.this.dismiss();
            }
        });
        return this.dialog;
    }
}
