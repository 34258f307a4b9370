package app.dialog.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.dialog.SignatureDialog;

import garderia.effect.effect.Activity.SignatureCallback;
import photo.editor.core.sticker.DrawableItem;

/**
 * Holds the EditDocActivity callback for the signature dialog and adds the captured signature
 * to the editor as a sticker.
 */
public class EditDocCallbackAdapter implements SignatureDialog.SignatureListener
{
    public final SignatureCallback owner;
    
    public EditDocCallbackAdapter(SignatureCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSignatureCaptured(Bitmap bitmap)
    {
        owner.activity.stickerView.addSticker(new DrawableItem(new BitmapDrawable(owner.activity.getResources(), bitmap)));
    }
}
