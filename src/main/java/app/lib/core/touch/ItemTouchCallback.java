package app.lib.core.touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the horizontal thumbnail strip be reordered by a long-press drag to the left or right, and
 * hands each move to the adapter. Swiping is off.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback
{
    public final ItemTouchAdapter adapter;

    public ItemTouchCallback(ItemTouchAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
    {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        super.clearView(recyclerView, viewHolder);
        // After the drop every item is bound again, so its listeners carry its new position.
        if (!recyclerView.isComputingLayout())
        {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
    }
}
