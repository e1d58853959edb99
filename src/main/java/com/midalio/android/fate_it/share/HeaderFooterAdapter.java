/*
 * Wraps another RecyclerView adapter and adds four fixed rows: a refresh header and a top layout
 * before the inner items, and a bottom layout and a footer after them. Positions 0 and 1 are the
 * leading rows, inner position p shows at p+2, and the last two positions are the trailing rows.
 * Each fixed row has a reserved view type at the far ends of the int range. onCreateViewHolder
 * maps these back to the given views, and the span logic uses them to stretch the rows across the
 * full width. Change notices from the inner adapter are passed on with the same shift of two.
 */
package com.midalio.android.fate_it.share;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The inner adapter must not use any of the four reserved view types, or its rows would be
     * built from the fixed views.
     */
    private final RecyclerView.Adapter innerAdapter;
    private final RefreshHeaderLayout headerLayout;
    /**
     * Each fixed view becomes the itemView of one holder, so the same instance is reused rather
     * than inflated.
     */
    private final LinearLayout topLayout;
    private final LinearLayout bottomLayout;
    private final FrameLayout footerLayout;

    // Forwards inner adapter changes, shifted past the two leading rows
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A whole-set change refreshes every row, including the four fixed ones.
            HeaderFooterAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Example: an inner change at 0 with count 3 is reported as outer positions 2 to 4.
            HeaderFooterAdapter.this.notifyItemRangeChanged(positionStart + 2, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            HeaderFooterAdapter.this.notifyItemRangeInserted(positionStart + 2, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            HeaderFooterAdapter.this.notifyItemRangeRemoved(positionStart + 2, itemCount);
        }
    };

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter,
                               RefreshHeaderLayout headerLayout,
                               LinearLayout topLayout,
                               LinearLayout bottomLayout,
                               FrameLayout footerLayout) {
        this.innerAdapter = innerAdapter;
        this.headerLayout = headerLayout;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.footerLayout = footerLayout;

        // Registered here, so the wrapper hears inner changes from the moment it exists.
        innerAdapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public int getItemCount() {
        // header and top rows before the inner items, bottom and footer rows after them
        return 4 + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 inner items, giving a count of 7: 0 is the header, 1 is the top row, 2 to
        // 4 are inner items 0 to 2, 5 is the bottom row and 6 is the footer.
        if (position == 0) {
            return Integer.MIN_VALUE;
        } else if (position == 1) {
            return -Integer.MAX_VALUE;
        } else if (1 < position && position < innerAdapter.getItemCount() + 2) {
            return innerAdapter.getItemViewType(position - 2);
        } else if (position == innerAdapter.getItemCount() + 2) {
            return Integer.MAX_VALUE - 1;
        } else if (position == innerAdapter.getItemCount() + 3) {
            return Integer.MAX_VALUE;
        } else {
            // Any position outside 0 to count minus 1 is rejected.
            throw new IllegalArgumentException("Wrong type! Position = " + position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts get a span lookup here; staggered grids are handled when each view is
        // attached.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The lookup in place at attach time is kept and asked about inner positions only,
            // shifted down by two, so outer 5 asks it about inner 3.
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The RecyclerView's current adapter is read and cast on every call, so it
                    // must still be this wrapper while the lookup is installed.
                    HeaderFooterAdapter adapter = (HeaderFooterAdapter) recyclerView.getAdapter();
                    if (isSpecialViewType(adapter.getItemViewType(position))) {
                        return gridLayoutManager.getSpanCount();
                    } else if (spanSizeLookup != null) {
                        return spanSizeLookup.getSpanSize(position - 2);
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed rows are not bound; their views are shown exactly as they were passed in.
        if (1 < position && position < innerAdapter.getItemCount() + 2) {
            innerAdapter.onBindViewHolder(holder, position - 2);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Integer.MIN_VALUE) {
            return new HeaderViewHolder(headerLayout);
        } else if (viewType == -Integer.MAX_VALUE) {
            return new TopViewHolder(topLayout);
        } else if (viewType == Integer.MAX_VALUE - 1) {
            return new BottomViewHolder(bottomLayout);
        } else if (viewType == Integer.MAX_VALUE) {
            return new FooterViewHolder(footerLayout);
        }
        // Any type that is not reserved is built by the inner adapter, which gets the same parent
        // and type.
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // In a staggered grid, fixed rows are made full span once attached; inner rows keep their
        // own layout params.
        if (isSpecialViewType(getItemViewType(holder.getLayoutPosition()))) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    /**
     * The four reserved types are distinct, because -Integer.MAX_VALUE equals Integer.MIN_VALUE +
     * 1.
     */
    private boolean isSpecialViewType(int type) {
        return type == Integer.MIN_VALUE
                || type == -Integer.MAX_VALUE
                || type == Integer.MAX_VALUE - 1
                || type == Integer.MAX_VALUE;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class TopViewHolder extends RecyclerView.ViewHolder {

        public TopViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
