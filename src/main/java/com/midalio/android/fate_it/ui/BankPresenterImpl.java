/*
 * Connects a BankView2 to the bank-list request. The constructor registers the presenter with the
 * view, and loadBanks passes the parameters to ApiClient.getBankLists. It then routes either the
 * bank list or the error code and message back to the view.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;

import com.midalio.android.fate_it.locationlv.Bank;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.network.api.ApiClient;

import java.util.HashMap;
import java.util.List;

public class BankPresenterImpl implements BankPresenter2 {
    private BankView2 view;

    public BankPresenterImpl(Context context, BankView2 view) {
        this.view = view;
        // Passes itself to the view's showData and then calls showLoading, both before any request
        // is sent.
        view.showData(this);
        this.view.showLoading();
    }

    @Override
    public void loadBanks(HashMap<String, String> params) {
        ApiClient.getBankLists(params, new ListCallback<Bank>() {
            @Override
            public void onResult(List<Bank> list) {
                view.showBanks(list);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                view.showError(errorCode, message);
            }

            @Override
            public void onBackgroundResult(List<Bank> bank) {

            }
        });
    }
}
