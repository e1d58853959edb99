/*
 * Connects the report screen's widgets to ReportActivity's fields. bind looks up each required
 * view by resource id in the source, casts it to the field's type, and stores it on the target.
 * unbind sets the same ten fields back to null.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses ButterKnife's required-view path, which fails with the quoted field
   * description if the id is missing from the layout. Each cast fails in the same way if the
   * view's type does not match the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a3u, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.a3u, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.yq, "field 'reportTxt1'");
    target.reportTxt1 = finder.castView(view, R.id.yq, "field 'reportTxt1'");
    view = finder.findRequiredView(source, R.id.yr, "field 'reportTxt2'");
    target.reportTxt2 = finder.castView(view, R.id.yr, "field 'reportTxt2'");
    view = finder.findRequiredView(source, R.id.ys, "field 'reportTxt3'");
    target.reportTxt3 = finder.castView(view, R.id.ys, "field 'reportTxt3'");
    view = finder.findRequiredView(source, R.id.yt, "field 'reportTxt4'");
    target.reportTxt4 = finder.castView(view, R.id.yt, "field 'reportTxt4'");
    view = finder.findRequiredView(source, R.id.yu, "field 'reportTxt5'");
    target.reportTxt5 = finder.castView(view, R.id.yu, "field 'reportTxt5'");
    view = finder.findRequiredView(source, R.id.yv, "field 'reportTxt6'");
    target.reportTxt6 = finder.castView(view, R.id.yv, "field 'reportTxt6'");
    view = finder.findRequiredView(source, R.id.yw, "field 'reportTxt7'");
    target.reportTxt7 = finder.castView(view, R.id.yw, "field 'reportTxt7'");
    view = finder.findRequiredView(source, R.id.ip, "field 'gridV'");
    target.gridV = finder.castView(view, R.id.ip, "field 'gridV'");
    view = finder.findRequiredView(source, R.id.yn, "field 'reportBt'");
    target.reportBt = finder.castView(view, R.id.yn, "field 'reportBt'");
  }

  /**
   * Nulls every field set in bind so the target no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.reportTxt1 = null;
    target.reportTxt2 = null;
    target.reportTxt3 = null;
    target.reportTxt4 = null;
    target.reportTxt5 = null;
    target.reportTxt6 = null;
    target.reportTxt7 = null;
    target.gridV = null;
    target.reportBt = null;
  }
}
