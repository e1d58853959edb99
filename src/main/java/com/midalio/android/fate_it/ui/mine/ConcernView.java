/*
 * View side of the concern list, receiving the loaded entries or a failure message and code from
 * ConcernPresenterImpl.
 */
package com.midalio.android.fate_it.ui.mine;

import com.midalio.android.fate_it.bean.ConcernBean;
import com.midalio.android.fate_it.ui.base.PresenterView;

import java.util.List;

interface ConcernView extends PresenterView<ConcernPresenter> {
  void showConcerns(List<ConcernBean> data);
  void onConcernError(String msg, String code);
}
