/*
 * Requests the follow list through ApiClient.getFollowList, the same call ConcernPresenterImpl
 * makes, and routes the list to showFollows or the failure message and code to onFollowError.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Context;

import com.midalio.android.fate_it.bean.ConcernBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;

import java.util.HashMap;
import java.util.List;

public class FollowPresenterImpl implements FollowPresenter {
  private FollowView view;

  public FollowPresenterImpl(FollowView view, Context context){
    this.view = view;
    // Registering with the view before showLoading lets the view reach this presenter while it
    // sets up loading.
    view.showData(this);
    view.showLoading();
  }

  @Override
  public void loadFollows(HashMap<String,String> params) {

    ApiClient.getFollowList(params, new ListCallback<ConcernBean>() {
      @Override
      public void onBackgroundResult(List<ConcernBean> datas) {

      }

      @Override
      public void onResult(List<ConcernBean> datas) {
        view.showFollows(datas);
      }

      @Override
      public void onFailure(String msg, String code) {
        view.onFollowError(msg, code);
      }
    });
  }
}
