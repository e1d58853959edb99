/*
 * Shows other records as a paged list, reusing the shared record layout with the summary row and
 * button hidden. onCreateView binds the views, onActivityCreated wires the list and loads page 1,
 * and pull-down or pull-up call loadData again. The fields page, isRefreshing and isVisible link
 * the list listener, the request callback and the visibility hooks. The listener sets the page and
 * the mode, the callback reads the mode to replace or append, and replies are dropped while
 * isVisible is false.
 */
package com.midalio.android.fate_it.ui.moneybag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.OtherRecordAdapter;
import com.midalio.android.fate_it.bean.OtherRecordItem;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 其他记录
 */
public class OtherFragment extends LazyFragment {

    @Bind(R.id.a_l)
    TextView tvTips;
    @Bind(R.id.a5v)
    TextView tvDate;
    @Bind(R.id.a8l)
    TextView tvPath;
    @Bind(R.id.a7p)
    TextView tvMoney;
    @Bind(R.id.a_d)
    TextView tvStatus;
    @Bind(R.id.t5)
    LinearLayout llSummary;
    @Bind(R.id.aeb)
    XListView xlistview;
    @Bind(R.id.a5u)
    TextView tvDataTip;//暂无数据
    @Bind(R.id.a_f)
    TextView tvSumTip;//可放入金额不足25
    @Bind(R.id.cq)
    Button btnOneKey;//一键放入零钱
    private OtherRecordAdapter adapter;
    /**
     * One-based page sent to the server; reset to 1 by a pull-down, raised by a pull-up and
     * lowered again when that pull-up fails.
     */
    private int page = 1;
    /**
     * Read when the reply arrives, so it reflects the latest pull-down or pull-up, not necessarily
     * the one that sent the request.
     */
    private boolean isRefreshing = true;//是否是下拉刷新
    /**
     * Starts true so replies are applied until onInvisible clears it.
     */
    private boolean isVisible = true;

    private void initViews() {
        List<String> list = new ArrayList<>();
        // The summary row and one-key button of the shared layout are hidden for this list.
        btnOneKey.setVisibility(View.GONE);
        llSummary.setVisibility(View.GONE);
        btnOneKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        adapter = new OtherRecordAdapter();
        // Pull-up starts enabled; each reply then turns it on or off by its size.
        xlistview.setPullLoadEnable(true);
        xlistview.setAdapter(adapter);
        xlistview.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefreshing = true;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is bumped before the request. A failed load-more rolls it back.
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
        // Example: after two successful pull-ups this sends "3".
        map.put("page", String.valueOf(page));
        ApiClient.getPassportDeal(map, new ListCallback<OtherRecordItem>() {
            @Override
            public void onBackgroundResult(List<OtherRecordItem> datas) {

            }

            @Override
            public void onResult(List<OtherRecordItem> datas) {
                // A reply while hidden is dropped without touching the list or either indicator.
                if (!isVisible) {
                    return;
                }
                if (tvDataTip == null) {
                    return;
                }
                // The no-data tip follows the size of this reply alone.
                if (adapter == null || datas.size() <= 0) {
                    tvDataTip.setVisibility(View.VISIBLE);
                } else {
                    tvDataTip.setVisibility(View.GONE);
                }
                if (xlistview == null || adapter == null) {
                    return;
                }
                // A page of 20 or more may have a successor, so pull-up stays on; a shorter page,
                // for example 7 items, is taken as the last and turns it off.
                if (datas.size() >= 20) {
                    xlistview.setPullLoadEnable(true);
                } else {
                    xlistview.setPullLoadEnable(false);
                }
                // Refresh replaces the items and ends the pull-down spinner; load-more appends and
                // ends the pull-up spinner.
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
                ToastHelper.showShortText(strMsg);
                if (!isRefreshing) {
                    // Example: a failed request for page 3 sets page back to 2, so the next
                    // pull-up asks for 3 again.
                    page--;
                }
                if (xlistview != null) {
                    // Both indicators are stopped because the callback does not track which one
                    // started the request.
                    xlistview.stopRefresh();
                    xlistview.stopLoadMore();
                }
            }
        });
    }

    @Override
    protected void onVisible() {
        // Re-enables reply handling only; no reload happens here.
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
        View view = inflater.inflate(R.layout.gx, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
