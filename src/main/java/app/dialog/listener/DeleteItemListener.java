package app.dialog.listener;

import android.view.View;

import garderia.effect.effect.Activity.SelectionListActivity;

/**
 * Removes the page shown in the pager from the selection, then rebuilds the pager and redraws the
 * strip. Removing the last page closes the screen.
 */
public class DeleteItemListener implements View.OnClickListener
{
    public final SelectionListActivity.SelectionItemHolder owner;

    public DeleteItemListener(SelectionListActivity.SelectionItemHolder owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        SelectionListActivity activity = owner.activity;
        int position = activity.viewPager.getCurrentItem();
        activity.selectionList.remove(position);
        if (activity.selectionList.size() == 0)
        {
            activity.finish();
            return;
        }
        // A fresh adapter rebinds every page; setCurrentItem keeps the same index, or the last page
        // when the removed one was last.
        activity.pagerAdapter = activity.new ZoomPagerAdapter();
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.viewPager.setCurrentItem(position);
        owner.notifyDataSetChanged();
    }
}
