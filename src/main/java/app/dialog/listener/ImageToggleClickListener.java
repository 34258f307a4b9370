/*
 * Click handler for one gallery thumbnail that adds or removes its image path in the activity's
 * shared selectionList. It reads the path from the selected album's folder at this listener's
 * index and searches the list case-insensitively. It removes a match, or appends the path unless
 * id-card mode blocks it. It then updates the empty state, the "N Selected" label, the delete-all
 * button, this thumbnail and the selected-images adapter.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.Toast;

import garderia.effect.effect.Activity.ImageSelectionActivity;

public class ImageToggleClickListener implements View.OnClickListener
{
    public final ImageSelectionActivity.GalleryImageAdapter owner;
    public final int index;

    public ImageToggleClickListener(ImageSelectionActivity.GalleryImageAdapter owner, int index)
    {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v)
    {
        ImageSelectionActivity activity = owner.activity;

        boolean match = false;
        // matchingIndex keeps its value after the break, so it points at the entry to remove.
        // Without a match it ends equal to the list size and is not read.
        int matchingIndex = 0;

        // The path comes from the currently selected album, so the same index names a different
        // image after the album changes.
        String path = (owner.activity.albumData.folders.get(activity.selectedAlbum)
                       .images.get(index)).path;
        for ( matchingIndex = 0;
             matchingIndex < activity.selectionList.size();
             matchingIndex++)
        {
            if(path.equalsIgnoreCase(activity.selectionList.get(matchingIndex)))
            {
                match = true;
                break;
            }
        }

        // When the id card limit refuses an image the selection stays unchanged, but the views below are still refreshed
        toggle:
        {
            // In id-card mode, once the list holds selectImageCount or 2 entries, adding another
            // image shows a toast and is skipped; a selected image can still be removed.
            if(activity.idCardSelect && !match)
            {
                // The count limit is checked first. For example, with selectImageCount 1 and one
                // entry the toast reads "Id Card Select Max 1 Images". With selectImageCount 3 and
                // two entries, the second check still stops at 2.
                if(activity.selectImageCount == activity.selectionList.size())
                {
                    StringBuilder msg = new StringBuilder();
                    msg.append("Id Card Select Max "); 
                    msg.append(activity.selectImageCount);
                    msg.append(" Images");
                    Toast.makeText(activity.getApplicationContext(), msg.toString(), Toast.LENGTH_SHORT).show();
                    break toggle;
                }
                if(activity.selectionList.size() == 2)
                {
                    Toast.makeText(activity.getApplicationContext(), "Id Card Select Max 2 Images", Toast.LENGTH_SHORT).show();
                    break toggle;
                }
            }


            if (match)
            {
                activity.selectionList.remove(matchingIndex);
            }
            else
            {
                activity.selectionList.add(path);
            }

            // An empty list hides the top bar and shows the empty-state text.
            if(activity.selectionList.size() == 0)
            {
                activity.topLayout.setVisibility(View.GONE);
                activity.emptyTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.emptyTextView.setVisibility(View.GONE);
                activity.topLayout.setVisibility(View.VISIBLE);
            }
        }

        // The label is rebuilt from the list size on every click, even when nothing changed, for
        // example "3 Selected".
        StringBuilder countLabel = new StringBuilder();
        countLabel.append("");
        countLabel.append(owner.activity.selectionList.size());
        countLabel.append(" Selected");
        owner.activity.selectCountText.setText(countLabel.toString());

        if(owner.activity.selectionList.size() == 0)
        {
            owner.activity.deleteAllButton.setVisibility(View.GONE);
        }
        else
        {
            owner.activity.deleteAllButton.setVisibility(View.VISIBLE);
        }
        // Only this thumbnail is redrawn in the gallery. The whole selected-images adapter is
        // refreshed because its entries may have shifted.
        owner.notifyItemChanged(index);
        owner.activity.selectedImagesAdapter.notifyDataSetChanged();
    }
}
