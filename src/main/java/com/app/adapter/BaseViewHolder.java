package com.app.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that finds its views once; the row's view carries it as its tag.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Views found by id, each looked up once per row.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setTag(this);
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id the row lacks caches null, so it is searched for again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
