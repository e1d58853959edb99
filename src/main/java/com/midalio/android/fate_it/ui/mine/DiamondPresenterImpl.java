/*
 * Supplies a fixed in-memory list of six Diamond entries without any network call; the constructor
 * registers the presenter with its DiamondView and then triggers showLoading.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Context;

import com.midalio.android.fate_it.bean.Diamond;

import java.util.ArrayList;
import java.util.List;

public class DiamondPresenterImpl implements DiamondPresenter {
  private DiamondView view;

  public DiamondPresenterImpl(DiamondView view, Context context){
    this.view = view;
    view.showData(this);
    view.showLoading();
  }

  @Override
  public List<Diamond> getDiamonds() {
    // A new list is built on every call, so a caller may change it without affecting later calls.
    List<Diamond> datas = new ArrayList<>();
    datas.add(new Diamond("1","500钻石","￥50"));
    datas.add(new Diamond("3","1000钻石","￥100"));
    datas.add(new Diamond("4","3000钻石","￥300"));
    datas.add(new Diamond("4","6000钻石","￥600"));
    datas.add(new Diamond("6","10000钻石","￥1000"));
    datas.add(new Diamond("7","20000钻石","￥2000"));
    return datas;
  }
}
