/*
 * View side of MinePresenterImpl, with separate success and error methods for the Mine data and
 * for the News list.
 */
package com.midalio.android.fate_it.ui.mine;

import com.midalio.android.fate_it.bean.Mine;
import com.midalio.android.fate_it.bean.News;
import com.midalio.android.fate_it.ui.base.PresenterView;

import java.util.List;

interface MineView extends PresenterView<MinePresenter> {

  void showMine(Mine data);
  void onMineError(String msg, String code);
  void onNewsError(String msg, String code);
  void showNews(List<News> data);
}
