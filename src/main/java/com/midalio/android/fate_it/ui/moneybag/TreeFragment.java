/*
 * Shows the user's withdrawal records as a paged list: pull-down reloads from page 1 and pull-up
 * adds one page at a time. Views are bound in onCreateView, initViews wires the list and requests
 * page 1 from onActivityCreated, and onDestroyView unbinds the views. loadData sends uid and page,
 * and its callback uses isRefreshing to choose between replacing and appending. isVisible, set by
 * the visibility hooks, makes the callback ignore replies while the fragment is hidden.
 */
package com.midalio.android.fate_it.ui.moneybag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.WithdrawRecordAdapter;
import com.midalio.android.fate_it.bean.WithDrawRecordItem;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 提现记录列表
 */
public class TreeFragment extends LazyFragment {

    @Bind(R.id.aeb)
    XListView xlistview;
    @Bind(R.id.a5u)
    TextView tvDataTip;//暂无数据
    /**
     * Read when the reply arrives, so it reflects the most recent pull-down or pull-up.
     */
    private boolean isRefreshing = true;//是否是下拉刷新
    /**
     * One-based page number sent with each request.
     */
    private int page = 1;
    private WithdrawRecordAdapter adapter;
    /**
     * Starts true so replies are applied until onInvisible clears it.
     */
    private boolean isVisible = true;

    private void initViews() {
        adapter = new WithdrawRecordAdapter();
        // Pull-up starts enabled; the first reply's size decides whether it stays on.
        xlistview.setPullLoadEnable(true);
        xlistview.setAdapter(adapter);
        xlistview.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1 and marks the coming reply as a replacement for the list.
                page = 1;
                isRefreshing = true;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request is sent; onFailure undoes the step.
                page++;
                isRefreshing = false;
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUser().getUid());
        map.put("page", String.valueOf(page));
        ApiClient.postWithdraw(map, new ListCallback<WithDrawRecordItem>() {
            @Override
            public void onBackgroundResult(List<WithDrawRecordItem> datas) {
            }

            @Override
            public void onResult(List<WithDrawRecordItem> datas) {
                // A null list or a hidden fragment ends the callback at once, leaving both
                // indicators as they are.
                if (!isVisible || datas == null) {
                    return;
                }
                if (xlistview == null) {
                    return;
                }
                // The else branch is reached only with a non-null tvDataTip and at least one item,
                // so it can hide the tip without a further check.
                if (adapter == null || datas.size() <= 0 || tvDataTip == null) {
                    if (tvDataTip != null) {
                        tvDataTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvDataTip.setVisibility(View.GONE);
                }
                // Pages count as full at 20 items: a reply of 20 keeps pull-up on, while for
                // example 12 items marks the end and turns it off.
                if (datas.size() >= 20) {
                    xlistview.setPullLoadEnable(true);
                } else {
                    xlistview.setPullLoadEnable(false);
                }
                if (isRefreshing) {
                    adapter.setItems(datas);
                    xlistview.stopRefresh();
                } else {
                    adapter.addData(datas);
                    xlistview.stopLoadMore();
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // Shows the server message. Both indicators are stopped, and a failed load-more page is retried next time.
                ToastHelper.showShortText(strMsg);
                if (!isRefreshing) {
                    page--;
                }
                if (xlistview != null) {
                    xlistview.stopRefresh();
                    xlistview.stopLoadMore();
                }
            }
        });
    }

    @Override
    protected void onVisible() {
        isVisible = true;
    }

    @Override
    protected void onInvisible() {
        isVisible = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen here, before onActivityCreated runs initViews, which dereferences
        // both fields.
        View view = inflater.inflate(R.layout.ia, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears both fields, which the callback's null checks detect for replies that arrive
        // later.
        ButterKnife.unbind(this);
    }
}
