/*
 * Attaches the views of an OtherFragment layout to its fields and detaches them. The ten ids match
 * those of the money-record binder, since both fragments inflate the same layout. bind looks each
 * id up under source and stores the cast view. unbind nulls the same fields, which the fragment's
 * callbacks test before touching views.
 */
package com.midalio.android.fate_it.ui.moneybag;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class OtherFragment$$ViewBinder<T extends com.midalio.android.fate_it.ui.moneybag.OtherFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field name if the id is missing, and castView throws
    // if the view has the wrong type, so binding either fills all ten fields or fails.
    view = finder.findRequiredView(source, R.id.a_l, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.a_l, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.a5v, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.a5v, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.a8l, "field 'tvPath'");
    target.tvPath = finder.castView(view, R.id.a8l, "field 'tvPath'");
    view = finder.findRequiredView(source, R.id.a7p, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.a7p, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.a_d, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.a_d, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.t5, "field 'llSummary'");
    target.llSummary = finder.castView(view, R.id.t5, "field 'llSummary'");
    view = finder.findRequiredView(source, R.id.aeb, "field 'xlistview'");
    target.xlistview = finder.castView(view, R.id.aeb, "field 'xlistview'");
    view = finder.findRequiredView(source, R.id.a5u, "field 'tvDataTip'");
    target.tvDataTip = finder.castView(view, R.id.a5u, "field 'tvDataTip'");
    view = finder.findRequiredView(source, R.id.a_f, "field 'tvSumTip'");
    target.tvSumTip = finder.castView(view, R.id.a_f, "field 'tvSumTip'");
    view = finder.findRequiredView(source, R.id.cq, "field 'btnOneKey'");
    target.btnOneKey = finder.castView(view, R.id.cq, "field 'btnOneKey'");
  }

  @Override public void unbind(T target) {
    // Called from the fragment's onDestroyView so late network replies see null fields instead of
    // a detached view tree.
    target.tvTips = null;
    target.tvDate = null;
    target.tvPath = null;
    target.tvMoney = null;
    target.tvStatus = null;
    target.llSummary = null;
    target.xlistview = null;
    target.tvDataTip = null;
    target.tvSumTip = null;
    target.btnOneKey = null;
  }
}
