/*
 * Asks for a new file name in a field prefilled from the "filename" argument, using the framework
 * DialogFragment rather than the androidx one. A text watcher enables the rename button only while
 * the field has text. Both buttons report to the RenameListener, and no click here dismisses the
 * dialog. On submit, the listener receives the field itself and reads the name from it.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import garderia.effect.effect.R;

@SuppressLint("ValidFragment")
public class RenameDialog extends DialogFragment implements View.OnClickListener {
    public TextView submitButton;
    public Dialog dialog;
    public EditText passwordEdit;
    public RenameListener listener;

    public interface RenameListener {
        /**
         * Receives neither the dialog nor the text, unlike onSubmit.
         */
        void onCancel();

        /**
         * The dialog and the field are handed over so the listener can read the password and
         * dismiss.
         */
        void onSubmit(View view, Dialog dialog, EditText editText);
    }

    @SuppressLint({"ValidFragment"})
    public RenameDialog(RenameListener passwordListener) {
        this.listener = passwordListener;
    }

    /**
     * For the system, which recreates a shown dialog after a rotation or a process restore. The
     * listener is lost then, so the dialog closes at once.
     */
    public RenameDialog() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.listener == null) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancle) {
            this.listener.onCancel();
        } else if (view.getId() == R.id.btn_rename) {
            // An exception thrown by the listener is printed and swallowed, so the dialog is left
            // as it was.
            try {
                this.listener.onSubmit(view, this.dialog, this.passwordEdit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        this.dialog = new Dialog(getActivity());
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.dialog_password);
        this.passwordEdit = this.dialog.findViewById(R.id.editText);
        // The prefill happens before the watcher is attached below, so it does not change the
        // button. At first, the button keeps the state the layout gives it.
        this.passwordEdit.setText(getArguments().getString("filename"));
        this.submitButton = this.dialog.findViewById(R.id.btn_rename);
        TextView cancelButton = this.dialog.findViewById(R.id.btn_cancle);
        this.submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        this.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                TextView button;
                boolean enabled;
                if (charSequence.toString().isEmpty()) {
                    button = RenameDialog.this.submitButton;
                    enabled = false;
                } else if (RenameDialog.this.submitButton.isEnabled()) {
                    return;
                } else {
                    button = RenameDialog.this.submitButton;
                    enabled = true;
                }
                button.setEnabled(enabled);
            }
        });
        return this.dialog;
    }
}
