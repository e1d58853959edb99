package com.module.touch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the rows of a list be dragged to another place while isDragEnabled; the list's adapter
 * moves its data (Movable) and may refuse a move.
 */
public abstract class DragEnabledCallback extends ItemTouchHelper.Callback {

    /** An adapter whose rows can be moved. */
    public interface Movable {
        /** Moves the row at from to to; false when that row can't go there. */
        boolean onItemMove(int from, int to);
    }

    public abstract boolean isDragEnabled();

    @Override
    public boolean isLongPressDragEnabled() {
        // A drag starts on long press only while isDragEnabled returns true.
        return isDragEnabled();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // In a grid, rows can also move sideways; in a list, only up and down. The swipe flags are
        // 0, so a row can never be swiped away.
        int directions = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(directions, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The adapter moves its data first, and the move is shown only when it agrees. A refusal,
        // or an adapter that is not Movable, leaves the rows where they were.
        if (adapter instanceof Movable && ((Movable) adapter).onItemMove(from.getAdapterPosition(), to.getAdapterPosition())) {
            adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }
        return false;
    }

    /**
     * Left empty because the movement flags allow no swipe.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
