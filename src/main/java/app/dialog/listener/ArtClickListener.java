/*
 * Click handler for one entry of the sticker adapter. It opens the asset under art/ named by the
 * adapter's names list at this listener's index, turns it into a Drawable and adds it to the
 * activity's sticker view, then hides the menus.
 */
package app.dialog.listener;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import photo.editor.core.sticker.DrawableItem;

import garderia.effect.effect.Activity.EditDocActivity;

public class ArtClickListener implements View.OnClickListener
{
    public final EditDocActivity.StickerAdapter owner;
    public final int index;

    public ArtClickListener(EditDocActivity.StickerAdapter owner, int index)
    {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // If opening or closing the asset throws IOException, the trace is printed and no
            // sticker is added. hideAllMenus still runs because it sits after the try block.
            InputStream is = owner.activity.getAssets().open(
                    "art/" + owner.names.get(index));
            Drawable d = Drawable.createFromStream(is, null);
            is.close();
            owner.activity.stickerView.addSticker(new DrawableItem(d));
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        owner.activity.hideAllMenus();
    }
}
