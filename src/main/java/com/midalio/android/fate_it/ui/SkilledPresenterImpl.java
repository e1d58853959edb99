/*
 * Drives a SkilledView through two requests. loadSkilled fetches a Skilled through
 * ApiClient.getPassportAuditInfo, and submitSkilled posts through ApiClient.postPassportAudits.
 * The constructor registers the presenter with the view and calls showLoading before either runs.
 * Each request routes its result and its errors to separate view methods, and it dismisses the
 * shared DialogHelper progress dialog on either response or failure.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;

import com.midalio.android.fate_it.bean.Skilled;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.utils.DialogHelper;

import java.util.HashMap;

public class SkilledPresenterImpl implements SkilledPresenter {
    private Context context;
    private SkilledView view;

    public SkilledPresenterImpl(Context context, SkilledView view) {
        this.context = context;
        this.view = view;
        view.showData(this);
        this.view.showLoading();
    }

    @Override
    public void loadSkilled(HashMap<String, String> params) {
        // Opened here and closed by whichever of onResponse or onFailure runs, after the view has
        // been updated.
        DialogHelper.getInstance().showProgressDialog(this.context, "努力加载中...");
        ApiClient.getPassportAuditInfo(params, new ResponseCallback<Skilled>() {
            @Override
            public void onResponse(Skilled response) {
                SkilledPresenterImpl.this.view.showSkilled(response);
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                SkilledPresenterImpl.this.view.showError(errorCode, message);
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onAsyncResponse(Skilled response) {
            }
        });
    }

    @Override
    public void submitSkilled(HashMap<String, String> params) {
        // No dialog is opened here, yet both outcomes dismiss the shared progress dialog, so any
        // dialog a caller opened before submitting closes when the request ends.
        ApiClient.postPassportAudits(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                SkilledPresenterImpl.this.view.showSubmitSuccess(response);
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                SkilledPresenterImpl.this.view.showSubmitError(errorCode, message);
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onAsyncResponse(String response) {
            }
        });
    }
}
