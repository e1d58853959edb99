package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 视图查找器
 */
public class ViewFinder {

    /**
     * Caches lookups per id, including misses: a null result is stored, so a later lookup repeats
     * findViewById.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();

    private View rootView;

    private ViewFinder(Context context, int layoutId) {
        rootView = View.inflate(context, layoutId, null);
    }

    /**
     * get instance of view finder
     */
    public static ViewFinder create(Context context, int layoutId) {
        return new ViewFinder(context, layoutId);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * find view by id
     *
     * @param viewId Id of view
     * @param <T>    View type
     * @return return find view result
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        // Unchecked cast; asking for the wrong view type fails with ClassCastException at the
        // caller.
        return (T) view;
    }

    /**
     * set click listener to view
     *
     * @param viewId   view id
     * @param listener OnClickListener
     * @return ViewFinder
     */
    public ViewFinder setClickListener(int viewId, View.OnClickListener listener) {
        // An id not in the layout gives null here and throws NullPointerException.
        findView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * set text of a TextView
     *
     * @param viewId view id
     * @param text   text to show
     * @return ViewFinder
     */
    public ViewFinder setText2(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * hide view
     *
     * @return ViewFinder
     */
    public ViewFinder hide(int viewId) {
        findView(viewId).setVisibility(View.GONE);
        return this;
    }

    /**
     * show view
     *
     * @return ViewFinder
     */
    public ViewFinder show(int viewId) {
        findView(viewId).setVisibility(View.VISIBLE);
        return this;
    }
}
