/*
 * Connects a BankView to two ApiClient requests, a bank bind post and a bank info fetch. The
 * constructor hands the presenter to the view through showData, so the view can later call
 * onBeforeRequest or onAfterRequest with its own parameter map. Each of those calls shows the
 * shared progress dialog and sends a request. On response or failure the result goes to the view
 * and the dialog is dismissed.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;

import com.midalio.android.fate_it.bean.BankBean;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.utils.DialogHelper;

import java.util.HashMap;

public class BankPresenter implements RankRequestCallback {
    private BankView view;
    /**
     * Used only as the host for the shared progress dialog.
     */
    private Context context;

    public BankPresenter(Context context, BankView view) {
        super();
        this.view = view;
        this.context = context;
        // The view gets the presenter before showLoading runs.
        view.showData(this);
        view.showLoading();
    }

    @Override
    public void onBeforeRequest(HashMap<String, String> params) {
        DialogHelper.getInstance().showProgressDialog(context, "加载中...");
        // The raw string response is passed unchanged to onBindSuccess. onAsyncResponse is left
        // empty, so only onResponse and onFailure update the view.
        ApiClient.postBankBind(params, new ResponseCallback<String>() {

            @Override
            public void onResponse(String response) {
                view.onBindSuccess(response);
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.showError(code, msg);
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onAsyncResponse(String response) {

            }
        });

    }

    @Override
    public void onAfterRequest(HashMap<String, String> params) {
        DialogHelper.getInstance().showProgressDialog(context, "加载中...");
        // The response arrives already typed as a BankBean and goes straight to showBankInfo.
        ApiClient.getBankInfo(params, new ResponseCallback<BankBean>() {

            @Override
            public void onResponse(BankBean response) {
                view.showBankInfo(response);
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(String code, String msg) {
                view.showError(code, msg);
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onAsyncResponse(BankBean response) {

            }
        });
    }

}
