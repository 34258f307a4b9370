/*
 * Keeps the password dialog's OK button in step with its text field.
 */
package app.pdf.tools.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import garderia.effect.effect.Activity.SaveActivity;

/**
 * Enables the password dialog's OK button only while the password text is non-empty.
 */
public class PasswordWatcher implements TextWatcher
{
    public final Button okButton;

    /**
     * The activity argument is ignored; only the button is kept.
     */
    public PasswordWatcher(SaveActivity activity, Button okButton)
    {
        this.okButton = okButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // onTextChanged already sees the new text, so clearing the field to empty disables the
        // button at once.
        okButton.setEnabled(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
