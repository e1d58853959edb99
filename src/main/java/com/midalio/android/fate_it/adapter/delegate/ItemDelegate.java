package com.midalio.android.fate_it.adapter.delegate;

/**
 * One kind of row of a multi-type adapter: its layout, which items it shows, and how.
 */
public interface ItemDelegate<T> {

    int getLayoutId();

    /**
     * True when this delegate shows item at position; the adapter picks a row kind by this test.
     */
    boolean isForViewType(T item, int position);

    void bindView(ViewHolder holder, T item, int position);
}
