/*
 * Calls onLoadMore when scrolling comes to rest and the last attached child is the adapter's final
 * item.
 */
package com.midalio.android.fate_it.share;

import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The child-count check comes first, so isAtBottom never asks for the child at index -1.
        boolean canLoadMore = recyclerView.getLayoutManager().getChildCount() > 0
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && isAtBottom(recyclerView);
        if (canLoadMore) {
            onLoadMore(recyclerView);
        }
    }

    public boolean isAtBottom(RecyclerView recyclerView) {
        int lastPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // Example: with 20 items, a last child at layout position 19 counts as the bottom.
        return recyclerView.getLayoutManager().getItemCount() - 1 == lastPosition;
    }

    public abstract void onLoadMore(RecyclerView recyclerView);
}
