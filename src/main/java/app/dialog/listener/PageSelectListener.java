/*
 * Jumps the selection screen's pager to the page a thumbnail stands for.
 */
package app.dialog.listener;

import android.view.View;

import garderia.effect.effect.Activity.SelectionListActivity;

/**
 * A tap on a thumbnail shows that page in the pager.
 */
public class PageSelectListener implements View.OnClickListener
{
    public final SelectionListActivity.SelectionItemHolder owner;
    /**
     * Fixed when the listener is made, so a thumbnail that moves needs a new listener to point at
     * its new page.
     */
    public final int position;

    public PageSelectListener(SelectionListActivity.SelectionItemHolder owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        owner.activity.viewPager.setCurrentItem(position);
    }
}
