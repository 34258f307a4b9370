/*
 * Click handler for one album row on the image selection screen. When the tapped album differs
 * from the selected one, it redraws the old and new rows and refreshes the gallery grid so it
 * shows the new album.
 */
package app.dialog.listener;

import android.view.View;

import garderia.effect.effect.Activity.ImageSelectionActivity;

public class ImageSelectItemClickListener implements View.OnClickListener
{
    public final ImageSelectionActivity.AlbumAdapter owner;
    public final ImageSelectionActivity.AlbumAdapter.AlbumHolder item;
    public final int index;

    public ImageSelectItemClickListener(
        ImageSelectionActivity.AlbumAdapter owner, 
        ImageSelectionActivity.AlbumAdapter.AlbumHolder item, 
        int index)
    {
        this.owner = owner;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View v)
    {
        if(this.owner.activity.selectedAlbum != item.getPosition())
        {
            // The old row is redrawn while selectedAlbum still holds its index; once the field is
            // overwritten, that row could no longer be found to repaint.
            owner.notifyItemChanged(owner.activity.selectedAlbum);
            owner.activity.selectedAlbum = index;
            owner.notifyItemChanged(index);
            owner.activity.galleryImageAdapter.notifyDataSetChanged();
        }
    }
}
