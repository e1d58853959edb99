/*
 * Feeds a VipView from two independent ApiClient requests: loadNews fetches the active purchase
 * list as News items, and loadVipCount fetches a VipUserCount. Each request reports failure
 * through its own error callback on the view, so the two outcomes arrive separately. The
 * constructor registers with the view through showData and calls showLoading before any request is
 * made.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Context;

import com.midalio.android.fate_it.bean.News;
import com.midalio.android.fate_it.bean.VipUserCount;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.ResponseCallback;

import java.util.HashMap;
import java.util.List;

public class VipPresenter implements VipModel {

    private VipView view;

    public VipPresenter(VipView view, Context context) {
        this.view = view;
        view.showData(this);
        view.showLoading();
    }

    @Override
    public void loadNews(HashMap<String, String> params) {
        // onBackgroundResult is left empty; the list reaches the view only through onResult.
        ApiClient.getActiveBuyList(params, new ListCallback<News>() {
            @Override
            public void onBackgroundResult(List<News> response) {

            }

            @Override
            public void onResult(List<News> response) {
                view.showNews(response);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                view.showNewsError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void loadVipCount(HashMap<String, String> params) {
        // Same pattern: onAsyncResponse is empty, and the count or the error goes straight to the
        // view.
        ApiClient.getVipNums(params, new ResponseCallback<VipUserCount>() {
            @Override
            public void onAsyncResponse(VipUserCount response) {

            }

            @Override
            public void onResponse(VipUserCount response) {
                view.showVipCount(response);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                view.showVipError(errorCode, errorMsg);
            }
        });
    }
}
