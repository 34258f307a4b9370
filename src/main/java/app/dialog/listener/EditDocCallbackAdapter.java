package app.dialog.listener;

import app.dialog.SignatureDialog;

import garderia.effect.effect.Activity.EditDocActivity;

/**
 * Holds the EditDocActivity callback for the signature dialog; declares no methods itself.
 */
public class EditDocCallbackAdapter implements SignatureDialog.SignatureListener
{
    public final EditDocActivity.SignatureCallback owner;
    
    public EditDocCallbackAdapter(EditDocActivity.SignatureCallback owner)
    {
        this.owner = owner;
    }
}
