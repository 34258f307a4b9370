/*
 * Click handler for the remove control of one entry in the selected-images list. It takes the path
 * at this listener's index from the shared selectionList, finds its first case-insensitive match
 * and removes it. It then refreshes this adapter, the gallery grid, the "N Selected" label and the
 * delete-all button.
 */
package app.dialog.listener;

import android.view.View;

import garderia.effect.effect.Activity.ImageSelectionActivity;

public class SelectedImageRemoveListener implements View.OnClickListener
{
    public final ImageSelectionActivity.SelectedImagesAdapter owner;
    public final int index;

    public SelectedImageRemoveListener(ImageSelectionActivity.SelectedImagesAdapter owner, int index)
    {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v)
    {
        String path = owner.activity.selectionList.get(index);

        boolean match = false;
        int matchingIndex = 0;

        // The search starts at 0. If the same path is stored twice in different letter case, the
        // earliest copy is removed, which is not necessarily the one at index.
        for ( matchingIndex = 0;
             matchingIndex < owner.activity.selectionList.size();
             matchingIndex++)
        {
            if(path.equalsIgnoreCase(owner.activity.selectionList.get(matchingIndex)))
            {
                match = true;
                break;
            }
        }

        if (match)
        {
            owner.activity.selectionList.remove(matchingIndex);
        }
        else
        {
            owner.activity.selectionList.add(path);
        }
        // Both adapters are refreshed in full because removing an entry shifts the positions of
        // every later one.
        owner.notifyDataSetChanged();
        owner.activity.galleryImageAdapter.notifyDataSetChanged();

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
    }
}
