package app.lib.core.touch;

/**
 * Drag callback of a list whose items can be reordered; ItemTouchCallback forwards each move here.
 */
public interface ItemTouchAdapter
{
    void onItemMove(int fromPosition, int toPosition);
}
