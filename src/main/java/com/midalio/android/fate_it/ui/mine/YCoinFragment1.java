/*
 * Holds a RecyclerView bound with ButterKnife, keeping one inflated root view for the fragment's
 * lifetime and rebinding the field to it on each onCreateView. When onVisible runs, it parses the
 * stored config JSON if one is present.
 */
package com.midalio.android.fate_it.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.CommonConfig;
import com.midalio.android.fate_it.pay.TYPE;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.GsonUtils;

public class YCoinFragment1 extends LazyFragment {

  @Bind(R.id.a01)
  RecyclerView recyclerView;

  private View rootView;

  public YCoinFragment1() {
    TYPE payType = TYPE.YCOIN100;
  }

  @Override
  protected void onVisible() {
    String configJson = UserManager.getInstance().getConfig();
    if (!"".equals(configJson)) {
      CommonConfig commonConfig = GsonUtils.fromJsonType(configJson, CommonConfig.class);
      commonConfig.getYcointxt();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated only on the first call; later calls reuse the same root view.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.gt, container, false);
    }
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls recyclerView, and the next onCreateView binds it again to the kept root
    // view.
    ButterKnife.unbind(this);
  }

  @Override
  protected void onInvisible() {

  }
}
