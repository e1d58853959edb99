/*
 * Connects a StatusView to ApiClient: the constructor registers with the view and shows loading,
 * and updateStatus posts the parameters through postEditPassword, returning the ResponseStatus or
 * the error code and message to the view.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Context;

import com.midalio.android.fate_it.bean.ResponseStatus;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;

import java.util.HashMap;

public class StatusPresenter implements StatusModel {

    private StatusView view;

    public StatusPresenter(StatusView view, Context context) {
        this.view = view;
        view.showData(this);
        view.showLoading();
    }

    @Override
    public void updateStatus(HashMap<String, String> params) {
        // onAsyncResponse does nothing; only onResponse and onFailure reach the view.
        ApiClient.postEditPassword(params, new ResponseCallback<ResponseStatus>() {
            @Override
            public void onAsyncResponse(ResponseStatus response) {

            }

            @Override
            public void onResponse(ResponseStatus response) {
                view.showStatus(response);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                view.showError(errorCode, errorMsg);
            }
        });
    }
}
