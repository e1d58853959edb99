/*
 * Provides RecyclerView adapters that pick a row layout for each item through a list of delegates.
 * AdapterListener asks each delegate, in the order they were added, whether it takes an item. The
 * index of the first match is the view type, which chooses the layout inflated in
 * onCreateViewHolder and the delegate used in onBindViewHolder. Click and long-click listeners are
 * set once per created row and read the holder's current position when fired. CommonAdapter
 * registers one delegate that takes every item and passes binding to convert.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midalio.android.fate_it.adapter.delegate.ItemDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapters over a list: AdapterListener shows each item with the ItemDelegate that
 * takes it; CommonAdapter has one row layout and a convert step.
 */
public class DelegateAdapter {

    /** The row holder the adapters make. */
    public static class ViewHolder extends com.midalio.android.fate_it.adapter.delegate.ViewHolder {
        public ViewHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    /** Clicks on rows. */
    public interface ItemTypeAdapter {
        /**
         * The default long-click returns false, so long clicks are not consumed unless it is
         * overridden.
         */
        interface ItemClickListener {
            void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

            default boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        }
    }

    /** Multi-type adapter: each item is shown by the first delegate whose isForViewType takes it. */
    public static class AdapterListener<T> extends RecyclerView.Adapter<ViewHolder> implements ItemTypeAdapter {
        protected final Context context;
        /**
         * A non-null list passed in is kept by reference and shared with the caller.
         */
        protected List<T> mDatas;
        /**
         * The index in this list is the view type, so add all delegates before the list is bound
         * and never reorder them, or existing view types would select the wrong delegate.
         */
        private final List<ItemDelegate<T>> delegates = new ArrayList<>();
        /**
         * May be null, in which case clicks do nothing. It is read at click time, so setting it
         * later also covers rows already created.
         */
        private ItemClickListener itemClickListener;

        public AdapterListener(Context context, List<T> datas) {
            this.context = context;
            this.mDatas = datas == null ? new ArrayList<>() : datas;
        }

        public AdapterListener<T> addDelegate(ItemDelegate<T> delegate) {
            delegates.add(delegate);
            return this;
        }

        public void setOnItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        /**
         * Same as setOnItemClickListener.
         */
        public void setItemClickListener(ItemClickListener listener) {
            setOnItemClickListener(listener);
        }

        public List<T> getDatas() {
            return mDatas;
        }

        /** notifyDataSetChanged. */
        public void notifyDataChanged() {
            notifyDataSetChanged();
        }

        public void removeItem(int position) {
            // A position outside the list is ignored.
            if (position >= 0 && position < mDatas.size()) {
                mDatas.remove(position);
                notifyItemRemoved(position);
                // Rows after the removed one are rebound so they get their new positions. For
                // example, removing position 2 of 6 leaves 5 items and rebinds 3 rows, positions 2
                // to 4.
                notifyItemRangeChanged(position, mDatas.size() - position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            T item = mDatas.get(position);
            for (int i = 0; i < delegates.size(); i++) {
                // The first match wins: with delegates [A, B] that both take an item, the type is
                // 0.
                if (delegates.get(i).isForViewType(item, position)) {
                    return i;
                }
            }
            // Every item must be taken by some delegate, or binding throws.
            throw new IllegalArgumentException("No delegate for the item at " + position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the delegate index from getItemViewType. Passing false lets the parent
            // supply layout params while RecyclerView attaches the view itself.
            View view = LayoutInflater.from(context).inflate(delegates.get(viewType).getLayoutId(), parent, false);
            final ViewHolder holder = new ViewHolder(context, view);
            view.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed.
                    itemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            });
            // A long click is consumed only when a listener exists and returns true.
            view.setOnLongClickListener(v -> itemClickListener != null
                    && itemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The delegate match runs again for each bind, and that delegate receives the item at
            // this position.
            delegates.get(getItemViewType(position)).bindView(holder, mDatas.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    /**
     * One row layout for every item; convert fills a row. Its position is the row's place in the list
     * it shows in, so in an IRecyclerView it counts the two header rows, as the rows' listeners read it.
     */
    public abstract static class CommonAdapter<T> extends AdapterListener<T> {

        public CommonAdapter(Context context, final int layoutId, List<T> datas) {
            super(context, datas);
            addDelegate(new ItemDelegate<T>() {
                @Override
                public int getLayoutId() {
                    return layoutId;
                }

                @Override
                public boolean isForViewType(T item, int position) {
                    // This delegate is registered first and takes every item, so the view type is
                    // always 0 and any delegate added later never matches.
                    return true;
                }

                @Override
                public void bindView(com.midalio.android.fate_it.adapter.delegate.ViewHolder holder, T item, int position) {
                    // The cast holds because onCreateViewHolder always builds
                    // DelegateAdapter.ViewHolder instances.
                    convert((ViewHolder) holder, item, holder.getLayoutPosition());
                }
            });
        }

        protected abstract void convert(ViewHolder holder, T t, int position);
    }
}
