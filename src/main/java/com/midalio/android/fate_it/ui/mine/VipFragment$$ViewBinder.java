/*
 * Connects VipFragment's bound fields to views in its inflated layout and clears them again. bind
 * looks up each view by resource id and stores it in the matching field; unbind sets every field
 * back to null, which is what ButterKnife.unbind in VipFragment.onDestroyView relies on.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class VipFragment$$ViewBinder<T extends com.midalio.android.fate_it.ui.mine.VipFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted text names the
    // field in that failure, so every one of these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.a0f, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.a0f, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.aey, "field 'ycoinFirstLl'");
    // ycoinFirstLl and ycoinSecondLl are declared as plain View, so they are assigned without
    // castView; every other field goes through castView to its declared widget type.
    target.ycoinFirstLl = view;
    view = finder.findRequiredView(source, R.id.aex, "field 'ycoinFirstIv'");
    target.ycoinFirstIv = finder.castView(view, R.id.aex, "field 'ycoinFirstIv'");
    view = finder.findRequiredView(source, R.id.af0, "field 'ycoinSecondLl'");
    target.ycoinSecondLl = view;
    view = finder.findRequiredView(source, R.id.aez, "field 'ycoinSecondIv'");
    target.ycoinSecondIv = finder.castView(view, R.id.aez, "field 'ycoinSecondIv'");
    view = finder.findRequiredView(source, R.id.ae9, "field 'wxPayVipBt'");
    target.wxPayVipBt = finder.castView(view, R.id.ae9, "field 'wxPayVipBt'");
    view = finder.findRequiredView(source, R.id.fk, "field 'vipNumTv'");
    target.vipNumTv = finder.castView(view, R.id.fk, "field 'vipNumTv'");
    view = finder.findRequiredView(source, R.id.a5z, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.a5z, "field 'tvDes'");
    view = finder.findRequiredView(source, R.id.a4l, "field 'tvContact'");
    target.tvContact = finder.castView(view, R.id.a4l, "field 'tvContact'");
    view = finder.findRequiredView(source, R.id.a93, "field 'tvPrice1'");
    target.tvPrice1 = finder.castView(view, R.id.a93, "field 'tvPrice1'");
    view = finder.findRequiredView(source, R.id.a94, "field 'tvPrice2'");
    target.tvPrice2 = finder.castView(view, R.id.a94, "field 'tvPrice2'");
    view = finder.findRequiredView(source, R.id.a9a, "field 'tvPricePer1'");
    target.tvPricePer1 = finder.castView(view, R.id.a9a, "field 'tvPricePer1'");
    view = finder.findRequiredView(source, R.id.a9b, "field 'tvPricePer2'");
    target.tvPricePer2 = finder.castView(view, R.id.a9b, "field 'tvPricePer2'");
    view = finder.findRequiredView(source, R.id.p5, "field 'ivBanner'");
    target.ivBanner = finder.castView(view, R.id.p5, "field 'ivBanner'");
    view = finder.findRequiredView(source, R.id.p_, "field 'ivDes'");
    target.ivDes = finder.castView(view, R.id.p_, "field 'ivDes'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets VipFragment tell that its views are gone, as the vipNumTv check in
    // showVipCount does.
    target.scrollView = null;
    target.ycoinFirstLl = null;
    target.ycoinFirstIv = null;
    target.ycoinSecondLl = null;
    target.ycoinSecondIv = null;
    target.wxPayVipBt = null;
    target.vipNumTv = null;
    target.tvDes = null;
    target.tvContact = null;
    target.tvPrice1 = null;
    target.tvPrice2 = null;
    target.tvPricePer1 = null;
    target.tvPricePer2 = null;
    target.ivBanner = null;
    target.ivDes = null;
  }
}
