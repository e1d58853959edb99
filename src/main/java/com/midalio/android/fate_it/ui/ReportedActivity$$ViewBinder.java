/*
 * Connects the reported screen's views to ReportedActivity's fields. bind finds and casts six
 * required views by resource id. unbind clears those same six fields.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class ReportedActivity$$ViewBinder<T extends ReportedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view must exist in the source and match its field's type, or binding fails with the
   * quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a27, "field 'stateBarLayout'");
    target.stateBarLayout = finder.castView(view, R.id.a27, "field 'stateBarLayout'");
    view = finder.findRequiredView(source, R.id.c0, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.c0, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.qd, "field 'ivTitle'");
    target.ivTitle = finder.castView(view, R.id.qd, "field 'ivTitle'");
    view = finder.findRequiredView(source, R.id.dg, "field 'btnTopRight'");
    target.btnTopRight = finder.castView(view, R.id.dg, "field 'btnTopRight'");
    view = finder.findRequiredView(source, R.id.yp, "field 'reportTitleBar'");
    target.reportTitleBar = finder.castView(view, R.id.yp, "field 'reportTitleBar'");
    view = finder.findRequiredView(source, R.id.ql, "field 'jy'");
    target.jy = finder.castView(view, R.id.ql, "field 'jy'");
  }

  /**
   * Releases every view reference set in bind.
   */
  @Override public void unbind(T target) {
    target.stateBarLayout = null;
    target.btnBack = null;
    target.ivTitle = null;
    target.btnTopRight = null;
    target.reportTitleBar = null;
    target.jy = null;
  }
}
