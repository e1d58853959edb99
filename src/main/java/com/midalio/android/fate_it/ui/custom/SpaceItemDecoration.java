/*
 * RecyclerView decoration that gives every item the same fixed offsets, whatever its position.
 */
package com.midalio.android.fate_it.ui.custom;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @describe RecyclerView 条目间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int left, right, bottom, top;

    /**
     * Only the bottom gap is set here and the other three sides stay 0. The two-argument
     * constructor applies the space on all four sides.
     */
    public SpaceItemDecoration(int space) {

        this.bottom = space;

    }

    public SpaceItemDecoration(int space, boolean isList) {

        this.left = this.top = this.right = this.bottom = space;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }

}
