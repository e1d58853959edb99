/*
 * Shows a paged list inside a pull-to-refresh RecyclerView whose pages are fetched by
 * BlackListPresenter, created lazily in getPresenter. The layout is inflated in onCreateContent,
 * then onAfterCreate binds the adapter and requests the first page; pull-down and pull-up map to
 * first-page and next-page loads. The presenter reports back through onDataChanged, which toggles
 * the empty view, closes the refresh state and redraws every row.
 */
package com.module.blacklist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.presenter.BasePresenter;
import com.module.mysetting.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class BlackListWidget extends BaseWidget implements BlackListView {
    private BlackListPresenter presenter;
    private BlackListAdapter adapter;
    private RecyclerView recyclerView;

    public BlackListWidget(Context context) {
        super(context);
    }

    public BlackListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlackListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_blacklist);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = ((RecyclerView) findViewById(R.id.recyclerview));
        // Item animations are off, so the full notifyDataSetChanged in onDataChanged swaps rows
        // without the default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The adapter takes the presenter, so the presenter must already exist here; it is only
        // ever created inside getPresenter.
        adapter = new BlackListAdapter(presenter);
        recyclerView.setAdapter(adapter);
        presenter.loadFirstPage();  // 加载数据
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) { // 刷新
        presenter.loadFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) { // 加载更多
        presenter.loadNextPage();
    }

    @Override
    public void onDataChanged(boolean empty) {
        setVisibility(R.id.tv_empty, empty);
        // The presenter's last-page flag goes to the inherited requestDataFinish together with the
        // end of the current load.
        requestDataFinish(presenter.getPageData().isLastPaged());
        adapter.notifyDataSetChanged();
    }

    @Override
    public BasePresenter getPresenter() {
        // Lazy creation means repeated calls return the same presenter instance.
        if (presenter == null) {
            presenter = new BlackListPresenter(this);
        }
        return presenter;
    }
}
