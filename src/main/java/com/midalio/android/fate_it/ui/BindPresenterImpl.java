/*
 * Loads a BRBindInf through ApiClient.getAuditStatus and passes it to a BindView, with a shared
 * progress dialog open for the whole request. The constructor registers the presenter with the
 * view before any load. Each outcome updates the view first and then dismisses the dialog.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;

import com.midalio.android.fate_it.bean.BRBindInf;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.utils.DialogHelper;

import java.util.HashMap;

public class BindPresenterImpl implements BindPresenter {
    private Context context;
    private BindView view;

    public BindPresenterImpl(Context context, BindView view) {
        this.context = context;
        this.view = view;
        view.showData(this);
        this.view.showLoading();
    }

    @Override
    public void loadBindInfo(HashMap<String, String> params) {
        // Opened before the request; both onResponse and onFailure dismiss it, so either a
        // response or a failure closes it.
        DialogHelper.getInstance().showProgressDialog(this.context, "请求数据中...");
        ApiClient.getAuditStatus(params, new ResponseCallback<BRBindInf>() {
            @Override
            public void onResponse(BRBindInf response) {
                BindPresenterImpl.this.view.showBindInfo(response);
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                BindPresenterImpl.this.view.showError(errorCode, message);
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onAsyncResponse(BRBindInf response) {
            }
        });
    }
}
