/*
 * Grid layout manager whose layout pass catches any exception from the standard layout, prints its
 * stack trace and returns instead of letting it propagate.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WGridLayoutManager extends GridLayoutManager {

    public WGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public WGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The catch covers Exception but not Error, so an Error from the layout pass still propagates.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
