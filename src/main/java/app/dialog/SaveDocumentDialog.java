/*
 * A plain Dialog, not a fragment, that asks for a document name and passes it to a SaveListener.
 * onCreate inflates the layout with the stored activity, wires both buttons, and focuses the name
 * field with the soft keyboard. Both buttons refuse an empty name with a field error. Otherwise OK
 * calls onSave and cancel calls onCancelSave with the typed text, and each then dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import garderia.effect.effect.R;

public class SaveDocumentDialog extends Dialog {
    /**
     * Used to inflate the layout and to reach the input method service. The constructor sets it
     * before onCreate can run.
     */
    public Activity activity;
    public SaveListener listener;

    public interface SaveListener {
        void onCancelSave(String folderName);

        void onSave(String fileName);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView below, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this.activity).inflate(R.layout.save_dailog, null);
        Button okButton = view.findViewById(R.id.ok);
        Button cancelButton = view.findViewById(R.id.cancel);
        setContentView(view);
        final EditText editText = view.findViewById(R.id.etPDFName);
        // All the watcher's methods are empty, so typing has no effect beyond the text itself.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getText().toString().isEmpty()) {
                    editText.setError("Enter Document Name");
                    return;
                }
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                SaveDocumentDialog.this.listener.onSave(editText.getText().toString());
                SaveDocumentDialog.this.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getText().toString().isEmpty()) {
                    editText.setError("Enter Document Name");
                    return;
                }
                // Cancel also passes the typed name, and an empty field blocks it just as it
                // blocks OK.
                SaveDocumentDialog.this.listener.onCancelSave(editText.getText().toString());
                SaveDocumentDialog.this.dismiss();
            }
        });
        // The keyboard is requested only if the field actually took focus.
        if (editText.requestFocus()) {
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public SaveDocumentDialog(Activity activity, SaveListener saveListener) {
        super(activity);
        this.listener = saveListener;
        this.activity = activity;
    }
}
