/*
 * Reports when refresh and load-more start and end, and passes header and footer drag state with
 * their heights.
 */
package com.midalio.android.fate_it.share;

public interface RefreshCallback {
    void onRefreshStart();
    void onRefreshEnd();

    void onLoadMoreStart();
    void onLoadMoreEnd();

    void onHeaderStateChanged(boolean canDrag, boolean isHeaderVisible, int headerMaxHeight);
    void onFooterStateChanged(boolean canDrag, int footerHeight, int footerMaxHeight);
}
