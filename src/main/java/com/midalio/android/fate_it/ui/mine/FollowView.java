/*
 * View side of the follow list, receiving ConcernBean entries or a failure message and code from
 * FollowPresenterImpl.
 */
package com.midalio.android.fate_it.ui.mine;

import com.midalio.android.fate_it.bean.ConcernBean;
import com.midalio.android.fate_it.ui.base.PresenterView;

import java.util.List;

interface FollowView extends PresenterView<FollowPresenter> {
  void showFollows(List<ConcernBean> list);

  void onFollowError(String msg, String code);
}
