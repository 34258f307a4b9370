/*
 * Asks the user for a folder name in a titleless dialog and hands the text to a
 * CreateFolderListener. A text watcher keeps the clear icon and the OK button in step with whether
 * the field is empty, and the clear icon empties the field. OK refuses a name ending in a space
 * and otherwise reports it, Cancel reports the current text, and both then close the dialog. Views
 * are looked up once in onCreateDialog and kept in fields that the click and text callbacks read
 * later.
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

/**
 * The listener arrives only through the constructor. Both buttons report the current text to it.
 * A dialog recreated by the system (rotation, process restore) has no listener and closes at once.
 */
@SuppressLint("ValidFragment")
public class CreateFolderDialog extends DialogFragment implements View.OnClickListener {
    public EditText folderNameEdit;
    public TextView okButton, cancelText;
    public ImageView clearButton;
    public Dialog dialog;
    public CreateFolderListener listener;

    public CreateFolderDialog(CreateFolderListener createFolderListener) {
        listener = createFolderListener;
    }

    public CreateFolderDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getContext();
        // Builds a plain Dialog instead of the fragment's default one, so the window feature and
        // background below apply to this instance. It is kept in a field because onClick passes it
        // to the listener and dismisses it.
        dialog = new Dialog(getContext());
        // It must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_createfolder);
        clearButton = dialog.findViewById(R.id.ur_iv_clear);

        // Emptying the field fires onTextChanged, which then hides this icon and disables OK.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderNameEdit.setText("");
            }
        });
        okButton = dialog.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);

        folderNameEdit = dialog.findViewById(R.id.ed_foldername);
        folderNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Empty text hides the clear icon and disables OK, and any text shows the icon and
                // enables OK. Typing "a" into an empty field shows the icon and enables OK. A
                // second character finds both already set and returns early. Deleting back to ""
                // hides the icon and disables OK again.
                boolean enabled = false;
                TextView button;
                if (charSequence.toString().isEmpty()) {
                    clearButton.setVisibility(View.INVISIBLE);
                    button = okButton;
                } else {
                    if (clearButton.getVisibility() == View.VISIBLE && okButton.isEnabled()) {
                        return;
                    }
                    clearButton.setVisibility(View.VISIBLE);
                    button = okButton;
                    enabled = true;
                }
                button.setEnabled(enabled);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        cancelText = dialog.findViewById(R.id.tv_cancle);
        cancelText.setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ok) {
            // Only a trailing space is refused: "Photos " gets an error on the field and the
            // dialog stays open, while "My Photos" or " Photos" passes through.
            if (folderNameEdit.getText().toString().endsWith(" ")) {
                folderNameEdit.setError("remove space ");
            } else {
                // The listener runs before the dismiss, so it gets a dialog that is still showing.
                // An exception from the dismiss is printed, not thrown.
                listener.createFolder(dialog, folderNameEdit.getText().toString());
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        if (view.getId() == R.id.tv_cancle) {
            listener.cancel(dialog, folderNameEdit.getText().toString());
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface CreateFolderListener {
        void createFolder(Dialog dialog, String name);

        void cancel(Dialog dialog, String name);
    }
}
