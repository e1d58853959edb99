package com.app.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.iview.IView;
import com.app.presenter.ImagePresenter;
import com.app.widget.CoreWidget;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * A CoreWidget with the helpers screens' widgets use; it serves as its presenter's view.
 */
public abstract class BaseWidget extends CoreWidget implements IView, OnRefreshListener {
    /** The widget's pull-to-refresh layout, when it has one; pulling calls onRefresh. */
    protected SmartRefreshLayout smartRefreshLayout;

    public BaseWidget(Context context) {
        super(context);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Inflates the layout into this widget. */
    protected void loadLayout(int layoutId) {
        // Attached to this widget, so the layout's root becomes this widget's child.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    /** Closes the screen. */
    public void finish() {
        // Without a screen (mActivity null) nothing happens.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    /** The object the screen was opened with, or null. */
    public Object getParam() {
        // Null also when the widget has no screen.
        return mActivity == null ? null : mActivity.getParam();
    }

    public String getParamStr() {
        return mActivity == null ? null : mActivity.getParamStr();
    }

    public void setText(int id, CharSequence text) {
        setText(findViewById(id), text);
    }

    public void setText(int id, int resId) {
        setText(id, getString(resId));
    }

    /**
     * A missing view or one that is not a TextView is passed over.
     */
    public void setText(View view, CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setVisibility(int id, int visibility) {
        setVisibility(findViewById(id), visibility);
    }

    public void setVisibility(int id, boolean visible) {
        // Hiding uses GONE, so the view also gives up its space.
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(View view, boolean visible) {
        setVisibility(view, visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** True when the view is missing or not visible. */
    public boolean isHide(int id) {
        View view = findViewById(id);
        // An INVISIBLE view also counts as hidden.
        return view == null || view.getVisibility() != View.VISIBLE;
    }

    public void setSelected(int id, boolean selected) {
        View view = findViewById(id);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /** Shows the picture of the address in the view with the id (the default picture while loading or without one). */
    public void displayImageWithCacheable(int id, String url, int defaultResId) {
        // The id must belong to an ImageView; any other view type fails the cast.
        new ImagePresenter(defaultResId).displayImage(url, (ImageView) findViewById(id));
    }

    public void setImageResource(int id, int resId) {
        setImageResource(findViewById(id), resId);
    }

    public void setImageResource(View view, int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // A widget that is its own view is skipped; calling it here would call this method again
        // without end.
        IView view = getWidgetView();
        if (view != null && view != this) {
            view.showProgress();
        }
    }

    @Override
    public void requestDataFinish() {
        IView view = getWidgetView();
        if (view != null && view != this) {
            view.requestDataFinish();
        }
    }

    public void setViewOnClick(int id, View.OnClickListener listener) {
        setViewOnClick(findViewById(id), listener);
    }

    public void setViewOnClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /** Builds the widget, then lets its pull-to-refresh layout (if any) call onRefresh and onLoadMore. */
    @Override
    public void start() {
        // The refresh listeners are attached only if smartRefreshLayout has been set by the time
        // super.start returns.
        super.start();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshListener(this);
            // BaseWidget implements only OnRefreshListener, so its own onLoadMore is reached
            // through this forwarder.
            smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    BaseWidget.this.onLoadMore(refreshLayout);
                }
            });
        }
    }

    /** Pulled up at the end of the list: the next page. */
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    /** A page has come: the refresh layout stops, and takes no more pulls up after the last page. */
    public void requestDataFinish(boolean lastPage) {
        // Stops whichever of refresh and load-more was running. lastPage false turns pulling up
        // back on, as after a refresh of the first page.
        requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.setNoMoreData(lastPage);
        }
    }
}
