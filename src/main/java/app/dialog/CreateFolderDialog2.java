/*
 * Shows a rename prompt built from the create-folder layout, with the current name from the "Name"
 * argument prefilled in a text field. onCreateDialog builds the window, finds the views and wires
 * the clear icon, OK and cancel. A text watcher keeps the OK button enabled and the clear icon
 * visible only while the field has text. OK and cancel hand the typed text and the dialog to the
 * FolderListener; nothing here closes the dialog after a click, so the listener receives it for
 * that. A name ending in a space is stopped with a field error before the listener sees it.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import garderia.effect.effect.R;

@SuppressLint("ValidFragment")
public class CreateFolderDialog2 extends DialogFragment implements View.OnClickListener {
    public TextView okButton;
    public TextView cancelButton;
    public ImageView clearButton;
    public Dialog dialog;
    /**
     * Set only by the one-argument constructor. onClick calls it without a null check, and
     * onCreate closes the dialog when it is null.
     */
    public FolderListener listener;
    public EditText nameEdit;

    public interface FolderListener {
        void onCancel(View view, Dialog dialog, String name);

        void onOk(View view, Dialog dialog, String name);
    }

    public CreateFolderDialog2(FolderListener folderListener) {
        this.listener = folderListener;
    }

    /**
     * For the system, which recreates a shown dialog after a rotation or a process restore. The
     * listener is lost then, so the dialog closes at once.
     */
    public CreateFolderDialog2() {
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
        if (view.getId() == R.id.tv_ok) {
            // Only a trailing space is checked: "Photos " gets the error and the listener is not
            // called, while " Photos" or "Photos" reach onOk unchanged.
            if (this.nameEdit.getText().toString().endsWith(" ")) {
                this.nameEdit.setError("remove space ");
            } else {
                this.listener.onOk(view, this.dialog, this.nameEdit.getText().toString());
            }
        }
        // Checked separately from OK; the two ids differ, so one click reaches at most one
        // listener method.
        if (view.getId() == R.id.tv_cancle) {
            this.listener.onCancel(view, this.dialog, this.nameEdit.getText().toString());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        getContext();
        this.dialog = new Dialog(getContext());
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.dialog_createfolder);
        this.nameEdit = this.dialog.findViewById(R.id.ed_foldername);
        ((TextView) this.dialog.findViewById(R.id.tv_title)).setText("Rename");
        this.nameEdit.setHint("Enter Rename");
        // The prefill happens before the watcher is attached further down, so it does not run
        // onTextChanged. Until the first edit, the OK button and clear icon keep whatever state
        // the layout gives them.
        this.nameEdit.setText(getArguments().getString("Name"));
        this.clearButton = this.dialog.findViewById(R.id.ur_iv_clear);
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateFolderDialog2.this.nameEdit.setText("");
            }
        });
        this.okButton = this.dialog.findViewById(R.id.tv_ok);
        this.okButton.setOnClickListener(this);
        this.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                TextView button;
                boolean enabled = false;
                if (charSequence.toString().isEmpty()) {
                    // INVISIBLE keeps the icon's space, so the field does not shift.
                    CreateFolderDialog2.this.clearButton.setVisibility(View.INVISIBLE);
                    button = CreateFolderDialog2.this.okButton;
                } else if (CreateFolderDialog2.this.clearButton.getVisibility() != View.VISIBLE || !CreateFolderDialog2.this.okButton.isEnabled()) {
                    CreateFolderDialog2.this.clearButton.setVisibility(View.VISIBLE);
                    button = CreateFolderDialog2.this.okButton;
                    enabled = true;
                } else {
                    return;
                }
                button.setEnabled(enabled);
            }
        });
        this.cancelButton = this.dialog.findViewById(R.id.tv_cancle);
        this.cancelButton.setOnClickListener(this);
        return this.dialog;
    }
}
