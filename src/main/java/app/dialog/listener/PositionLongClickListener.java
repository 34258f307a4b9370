/*
 * Long-click handler for a row of the selection list. It stores that row's path from selectionList
 * in the activity's imagePath field and returns true, so the long press is consumed and no click
 * follows.
 */
package app.dialog.listener;

import android.view.View;

import garderia.effect.effect.Activity.SelectionListActivity;

public class PositionLongClickListener implements View.OnLongClickListener
{
    public final SelectionListActivity.SelectionItemHolder owner;
    public final int position;

    public PositionLongClickListener(SelectionListActivity.SelectionItemHolder owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v)
    {
        owner.activity.imagePath = 
            owner.activity.selectionList.get(position);
        return true;
    }
}
