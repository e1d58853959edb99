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
import com.midalio.android.fate_it.ui.custom.ToastHelper;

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
                // The refresh indicator stops on every answer. One that arrives after the activity
                // has started finishing, or that carries null data, leaves the list as it was.
                mListView.stopRefresh();
                if (isFinishing() || data == null) {
                    return;
                }
                adapter.setItems(data);
            }

            // On failure the list stays as it was; the indicator stops and the message is shown.
            @Override
            public void onFailure(String errorCode, String message) {
                mListView.stopRefresh();
                ToastHelper.showShortText(message);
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
