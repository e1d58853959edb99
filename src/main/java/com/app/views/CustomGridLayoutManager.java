/*
 * Grid layout manager whose smooth scrolls centre the target item in the list instead of snapping
 * it to an edge, at a near-instant speed. smoothScrollToPosition first lets reduceScrollFactor
 * shrink the shared scrollFactor for long lists. It then builds the inner scroller, which reads
 * that factor as its milliseconds per pixel, and restores the default. Layout passes go through
 * onLayoutChildren, which swallows any exception thrown by the base layout.
 */
package com.app.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomGridLayoutManager extends GridLayoutManager {
    /**
     * Milliseconds per pixel for smooth scrolls; at 0.001 a 1000 px scroll is given about 1 ms.
     */
    private float scrollFactor=0.001f;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        reduceScrollFactor();
        GridCenterSmoothScroller gridCenterSmoothScroller = new GridCenterSmoothScroller(recyclerView.getContext());
        gridCenterSmoothScroller.setTargetPosition(position);
        startSmoothScroll(gridCenterSmoothScroller);
        // Restores the default so the next call divides from 0.001 again instead of compounding
        // earlier reductions.
        scrollFactor = 0.001f;

    }

    public void reduceScrollFactor() {
        // When the item count exceeds 40 the factor is divided by ten, for example 0.001 becomes 0.0001 ms
        // per pixel.
        if (getItemCount() > 40) {
            // slow down
            scrollFactor = scrollFactor / 10.0f;
        }
    }

    private class GridCenterSmoothScroller extends LinearSmoothScroller {

        GridCenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return CustomGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Offset that puts the view's centre on the box centre, ignoring snapPreference; e.g.
            // box 0..1000 and view 200..400 give 500 - 300 = 200.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return scrollFactor;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }

    }
}
