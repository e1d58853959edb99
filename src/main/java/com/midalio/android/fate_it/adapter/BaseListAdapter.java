/*
 * Backs a ListView with a list of items and reuses row views through holders kept as view tags.
 * getView makes a holder and its view only when no recycled view is given, and binds the item at
 * the position on every call. Subclasses supply createViewHolder. The mutators replace, append to
 * or clear the list, then call notifyDataSetChanged.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items: each row gets a holder (createViewHolder) that makes the
 * row's view once and binds an item to it.
 */
public abstract class BaseListAdapter<VH extends BaseListAdapter.BaseViewHolder<T>, T> extends BaseAdapter {

    /**
     * createView runs once per new row view; bindData runs on every getView, recycled rows
     * included.
     */
    public abstract static class BaseViewHolder<T> {
        public abstract View createView(int position, View convertView, ViewGroup parent);

        public abstract void bindData(T item, int position);
    }

    /**
     * Never null, because setItems swaps a null argument for an empty list.
     */
    private List<T> items = new ArrayList<>();

    protected abstract VH createViewHolder(int position, View convertView, ViewGroup parent);

    /**
     * Both getters return the live list, so edits made through them show only after a notify call.
     */
    public List<T> getItems() {
        return items;
    }

    public List<T> getData() {
        return items;
    }

    /** Replaces the items (the list itself is kept) and redraws. */
    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    /**
     * A null argument adds nothing but still triggers a redraw.
     */
    public void addData(List<T> more) {
        if (more != null) {
            items.addAll(more);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = createViewHolder(position, null, parent);
            convertView = holder.createView(position, null, parent);
            convertView.setTag(holder);
        } else {
            // The tag is the holder set at creation, so recycled views must come from this
            // adapter.
            holder = (VH) convertView.getTag();
        }
        // Binding on every call overwrites whatever a recycled row showed before.
        holder.bindData(getItem(position), position);
        return convertView;
    }
}
