/*
 * View side of MobilePresenterImpl, with one success method and one error method each for the load
 * and for the bind request.
 */
package com.midalio.android.fate_it.ui.mine;

import com.midalio.android.fate_it.bean.MobleBean;
import com.midalio.android.fate_it.ui.base.PresenterView;

interface MobileView extends PresenterView<MobilePresenter> {
  void onLoadError(String msg, String code);

  void onBindError(String msg, String code);

  void onBindSuccess();

  void showMobile(MobleBean data);

}
