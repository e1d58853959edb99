/*
 * Connects a TagsView to two requests, neither with a progress dialog. loadTags fetches a Tags
 * object through ApiClient.getTagLists, and saveTags posts the parameters through
 * ApiClient.postEditInfo. The constructor registers the presenter with the view and calls
 * showLoading first.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;

import com.midalio.android.fate_it.bean.Tags;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;

import java.util.HashMap;

public class TagsPresenterImpl implements TagsPresenter {
    private TagsView view;

    public TagsPresenterImpl(Context context, TagsView view) {
        this.view = view;
        view.showData(this);
        this.view.showLoading();
    }

    @Override
    public void loadTags(HashMap<String, String> params) {
        ApiClient.getTagLists(params, new ResponseCallback<Tags>() {
            @Override
            public void onResponse(Tags response) {
                TagsPresenterImpl.this.view.showTags(response);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // Load failures and save failures both reach the same showError, so from this call
                // alone the view cannot tell which request failed.
                TagsPresenterImpl.this.view.showError(errorCode, message);
            }

            @Override
            public void onAsyncResponse(Tags response) {
            }
        });
    }

    @Override
    public void saveTags(HashMap<String, String> params) {
        ApiClient.postEditInfo(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                // The save is reported as successful without passing on the response string.
                TagsPresenterImpl.this.view.showSaveSuccess();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                TagsPresenterImpl.this.view.showError(errorCode, message);
            }

            @Override
            public void onAsyncResponse(String response) {
            }
        });
    }
}
