package com.midalio.android.fate_it.ui;

import android.os.Bundle;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.DownloadAdapter;
import com.midalio.android.fate_it.bean.GoodsItem;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.XListView;

import java.util.HashMap;
import java.util.List;

/**
 * Shows the list of goods items. Pull-to-refresh reloads the whole list, and paging is disabled.
 */
public class GoodsList extends BaseActivity {

    @Bind(R.id.in)
    XListView mListView;

    private DownloadAdapter adapter;

    private void loadGoods() {
        ApiClient.getActiveAppList(new HashMap<String, String>(), new ListCallback<GoodsItem>() {
            @Override
            public void onBackgroundResult(List<GoodsItem> data) {

            }

            @Override
            public void onResult(List<GoodsItem> data) {
                // A response that arrives after the activity has started finishing, or that
                // carries null data, is ignored. In both cases the refresh indicator is not
                // stopped.
                if (isFinishing() || data == null) {
                    return;
                }
                mListView.stopRefresh();
                adapter.setItems(data);
            }

            // On failure nothing changes, so a refresh indicator already showing keeps showing.
            @Override
            public void onFailure(String errorCode, String message) {

            }
        });
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        adapter = new DownloadAdapter();
        // Load-more is off, so onLoadMore is left empty.
        mListView.setPullLoadEnable(false);
        mListView.setHintText(getResources().getString(R.string.hq));
        mListView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadGoods();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mListView.setAdapter(adapter);
        // The initial load happens after the adapter is attached, so setData has an adapter that
        // is already shown.
        loadGoods();
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.df;
    }
}
