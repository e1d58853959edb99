package com.midalio.android.fate_it.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The load-more row at the end of IRecyclerView: hidden, loading, an error (tap to retry) or the
 * end of the list.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    private Status status = Status.GONE;
    private final TextView text;
    private OnRetryListener retryListener;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF888888);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Taps retry only in ERROR. While loading or at the end the text stays clickable but
        // nothing happens.
        text.setOnClickListener(v -> {
            if (status == Status.ERROR && retryListener != null) {
                retryListener.onRetry(this);
            }
        });
        // Starting through setStatus leaves the text and its visibility consistent with GONE from
        // the first layout.
        setStatus(Status.GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * status must not be null, since a switch on a null enum throws NullPointerException.
     */
    public void setStatus(Status status) {
        this.status = status;
        switch (status) {
            case LOADING:
                text.setText("加载中...");
                break;
            case ERROR:
                text.setText("加载失败，点击重试");
                break;
            case THE_END:
                text.setText("没有更多了");
                break;
            default:
                text.setText("");
                break;
        }
        // Only the inner text is hidden. The footer frame keeps whatever visibility its parent
        // gives it.
        text.setVisibility(status == Status.GONE ? GONE : VISIBLE);
    }

    /** True unless a load is running or the end was reached. */
    public boolean canLoadMore() {
        // ERROR counts as loadable, so a new load may start after a failure without waiting for a
        // tap.
        return status == Status.GONE || status == Status.ERROR;
    }

    /**
     * Same test as canLoadMore.
     */
    public boolean hasMore() {
        return canLoadMore();
    }
}
