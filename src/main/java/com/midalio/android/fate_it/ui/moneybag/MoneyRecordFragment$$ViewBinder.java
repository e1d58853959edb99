/*
 * Attaches the views of a MoneyRecordFragment layout to the fragment's fields and detaches them
 * again. bind looks up each resource id under source and stores the cast result in the matching
 * field. unbind sets the same ten fields back to null, and the fragment's network callbacks check
 * xlistview for null to tell whether a reply arrived after its views were torn down.
 */
package com.midalio.android.fate_it.ui.moneybag;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class MoneyRecordFragment$$ViewBinder<T extends com.midalio.android.fate_it.ui.moneybag.MoneyRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent from the tree.
    // castView does the same when the view is not of the field's type. A layout lacking any of
    // these views therefore stops binding at the first gap instead of leaving a null field.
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
    // Runs when the fragment's view is destroyed, so the fragment keeps no references into the old
    // view tree.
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
