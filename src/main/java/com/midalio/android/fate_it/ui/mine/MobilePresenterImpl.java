/*
 * Sends two kinds of request for a MobileView: bindMobile posts through ApiClient.postSmsSend and
 * loadMobile through ApiClient.postSmsCheckCode. Each forwards success, or the failure message and
 * code, to its own view methods. The constructor registers the presenter with the view and then
 * triggers showLoading.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Context;

import com.midalio.android.fate_it.bean.MobleBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;

import java.util.HashMap;

public class MobilePresenterImpl implements MobilePresenter {
  private MobileView view;

  public MobilePresenterImpl(MobileView view, Context context){
    this.view = view;
    view.showData(this);
    view.showLoading();
  }

  @Override
  public void bindMobile(HashMap<String, String> params) {
    ApiClient.postSmsSend(params, new ResponseCallback<String>() {
      @Override
      public void onAsyncResponse(String data) {

      }

      @Override
      public void onResponse(String data) {
        // The returned string is not passed on; the view only learns that the request succeeded.
        view.onBindSuccess();
      }

      @Override
      public void onFailure(String msg, String code) {
        view.onBindError(msg, code);
      }
    });
  }

  @Override
  public void loadMobile(HashMap<String, String> params) {
    ApiClient.postSmsCheckCode(params, new ResponseCallback<MobleBean>() {
      @Override
      public void onAsyncResponse(MobleBean data) {

      }

      @Override
      public void onResponse(MobleBean data) {
        view.showMobile(data);
      }

      @Override
      public void onFailure(String msg, String code) {
        // Load failures go to onLoadError, kept apart from bind failures, which go to onBindError.
        view.onLoadError(msg, code);
      }
    });
  }
}
