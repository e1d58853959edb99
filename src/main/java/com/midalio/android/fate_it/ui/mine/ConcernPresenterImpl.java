/*
 * Requests the follow list through ApiClient.getFollowList and passes either the list or the
 * failure message and code to its ConcernView.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Context;

import com.midalio.android.fate_it.bean.ConcernBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;

import java.util.HashMap;
import java.util.List;

public class ConcernPresenterImpl implements ConcernPresenter {
  private ConcernView view;

  public ConcernPresenterImpl(ConcernView view, Context context){
    this.view = view;
    // The view receives this presenter before showLoading runs, so a view that uses its presenter
    // while showing loading finds it already set.
    view.showData(this);
    view.showLoading();
  }

  @Override
  public void loadConcerns(HashMap<String, String> params) {
    ApiClient.getFollowList(params, new ListCallback<ConcernBean>() {
      @Override
      public void onBackgroundResult(List<ConcernBean> datas) {

      }

      @Override
      public void onResult(List<ConcernBean> datas) {
        // Only onResult and onFailure reach the view.
        view.showConcerns(datas);
      }

      @Override
      public void onFailure(String msg, String code) {
        view.onConcernError(msg, code);
      }
    });
  }
}
