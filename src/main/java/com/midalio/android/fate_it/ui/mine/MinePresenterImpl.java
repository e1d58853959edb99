/*
 * Runs two independent requests for its MineView: ApiClient.getPassportMy yields a single Mine
 * object for showMine, and ApiClient.getActiveBuyList yields a News list for showNews. Each
 * request reports failure through its own error method, so one failing does not affect the other.
 * The constructor registers the presenter with the view and then triggers showLoading.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Context;

import com.midalio.android.fate_it.bean.Mine;
import com.midalio.android.fate_it.bean.News;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.ResponseCallback;

import java.util.HashMap;
import java.util.List;

public class MinePresenterImpl implements MinePresenter {
  private MineView view;

  public MinePresenterImpl(MineView view, Context context) {
    this.view = view;
    view.showData(this);
    view.showLoading();
  }

  @Override
  public void loadMine(HashMap<String, String> params) {
    // Uses ResponseCallback for a single object, unlike the ListCallback in loadNews; only
    // onResponse and onFailure reach the view.
    ApiClient.getPassportMy(params, new ResponseCallback<Mine>() {
      @Override
      public void onAsyncResponse(Mine data) {

      }

      @Override
      public void onResponse(Mine data) {
        view.showMine(data);
      }

      @Override
      public void onFailure(String msg, String code) {
        view.onMineError(msg, code);
      }
    });
  }

  @Override
  public void loadNews(HashMap<String, String> params) {
    ApiClient.getActiveBuyList(params, new ListCallback<News>() {
      @Override
      public void onBackgroundResult(List<News> datas) {

      }

      @Override
      public void onResult(List<News> datas) {
        view.showNews(datas);
      }

      @Override
      public void onFailure(String msg, String code) {
        view.onNewsError(msg, code);
      }
    });
  }
}
