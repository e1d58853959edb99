/*
 * Turns vertical drags into header height at the top of the list or footer bottom margin at its
 * end, divided by a drag rate. On release it either starts a refresh or a load, or animates back
 * with a Scroller. Header and footer state is 0 below the threshold, 1 past it and 2 while
 * refreshing or loading. The refreshing and loading flags block a second start until stopRefresh
 * or stopLoadMore is called. The footer is added on the first setAdapter, and onScroll records the
 * item count that touch handling compares with the last visible position.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView with pull-down refresh (XListViewHeader) and pull-up load more (XListViewFooter); the
 * listener is told onRefresh / onLoadMore, and stopRefresh / stopLoadMore put the header and
 * footer back.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger movement is divided by this, so a 90 px drag grows the header by 50 px.
     */
    private static final float DRAG_RATE = 1.8f;
    /**
     * The footer margin in px that a pull must pass before a release loads more.
     */
    private static final int PULL_LOAD_DISTANCE = 50;

    /**
     * -1 marks no previous touch point, so the next event takes its own position as the start.
     */
    private float lastY = -1;
    private final Scroller scroller;
    private XListViewListener listener;
    private final XListViewHeader header;
    private final XListViewFooter footer;
    /**
     * Measured once, at the first layout with a positive height; until then it is 0, and the
     * refresh threshold falls back to 60 px.
     */
    private int headerHeight;
    private boolean refreshEnabled = true;
    private boolean refreshing = false;
    private boolean loadEnabled;
    private boolean loading;
    private boolean footerAdded;
    private int totalItems;
    /**
     * Tells computeScroll whether the running Scroller animates the header height or the footer
     * margin; only one animation runs at a time.
     */
    private boolean scrollBackHeader;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // Goes to super because this class is its own scroll listener and needs the item count
        // from onScroll.
        super.setOnScrollListener(this);
        header = new XListViewHeader(context);
        addHeaderView(header);
        footer = new XListViewFooter(context);
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (header.getHeight() > 0) {
                    headerHeight = header.getHeight();
                    // Removed once the height is known, so later size changes do not move the
                    // threshold.
                    header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The flag keeps a second setAdapter from adding the footer twice.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setHintText(String text) {
        header.setHintText(text);
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        if (enable) {
            loading = false;
            footer.showContent();
            // Enabling resets loading, so a load that is still running is treated as finished.
            footer.setState(0);
            footer.setOnClickListener(v -> startLoadMore());
        } else {
            footer.hideContent();
            footer.setOnClickListener(null);
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            resetHeaderHeight();
        }
        // The header state returns to 0 even when no refresh was running.
        header.setState(0);
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footer.setState(0);
        }
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    private void updateHeaderHeight(float delta) {
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (refreshEnabled && !refreshing) {
            // Ready once the header is taller than its measured height or 60 px, whichever is
            // larger; for example, an 80 px header needs more than 80.
            header.setState(header.getVisiableHeight() > Math.max(headerHeight, 60) ? 1 : 0);
        }
        // Keeps the list pinned at its top while the header changes height.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = header.getVisiableHeight();
        // Does nothing when the header is hidden, or when refreshing and already no taller than
        // its full height.
        if (height == 0 || (refreshing && height <= headerHeight)) {
            return;
        }
        // During a refresh the header settles at its full height; otherwise it collapses to 0.
        int finalHeight = refreshing && height > headerHeight ? headerHeight : 0;
        scrollBackHeader = true;
        // Animates from the current height by the difference over 300 ms, so 150 to 80 is a dy of
        // -70; computeScroll applies each step.
        scroller.startScroll(0, height, 0, finalHeight - height, 300);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The margin grows with an upward pull, because the caller passes the negated drag.
        int height = footer.getBottomMargin() + (int) delta;
        if (loadEnabled && !loading) {
            footer.setState(height > PULL_LOAD_DISTANCE ? 1 : 0);
        }
        footer.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottom = footer.getBottomMargin();
        if (bottom > 0) {
            scrollBackHeader = false;
            scroller.startScroll(0, bottom, 0, -bottom, 300);
            invalidate();
        }
    }

    private void startLoadMore() {
        if (loading) {
            return;
        }
        loading = true;
        footer.setState(2);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event after a release, possibly a MOVE without a DOWN, starts from its own
        // position.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Header path: the list is at its top, and either the header is already out or the
                // finger moves down; moving up then shrinks it.
                if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / DRAG_RATE);
                } else if (getLastVisiblePosition() == totalItems - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // totalItems includes header and footer, so this runs when the footer is the
                    // last view on show.
                    updateFooterHeight(-deltaY / DRAG_RATE);
                }
                break;
            default:
                // Any other action, such as UP or CANCEL, ends the drag and decides whether to
                // refresh or load.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only past the same threshold as the ready state, and only
                    // once until stopRefresh.
                    if (refreshEnabled && header.getVisiableHeight() > Math.max(headerHeight, 60) && !refreshing) {
                        refreshing = true;
                        header.setState(2);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    // Also runs after a refresh starts, which trims the header to its full height
                    // instead of hiding it.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == totalItems - 1) {
                    if (loadEnabled && footer.getBottomMargin() > PULL_LOAD_DISTANCE) {
                        // startLoadMore ignores the call while a load is running.
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list still scrolls normally with every event.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame sets the height or margin and asks for another
        // frame.
        if (scroller.computeScrollOffset()) {
            if (scrollBackHeader) {
                header.setVisiableHeight(scroller.getCurrY());
            } else {
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for onTouchEvent's check of whether the end of the list is on show.
        totalItems = totalItemCount;
    }
}
