/*
 * Butter Knife binder for AcinfoAct. bind finds the views R.id.aq and R.id.ap in source, failing
 * through findRequiredView if either is absent, casts them and assigns them to activityTitle and
 * activityContext. unbind sets both fields back to null.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class AcinfoAct$$ViewBinder<T extends com.midalio.android.fate_it.ui.mine.AcinfoAct> implements ButterKnife.ViewBinder<T> {
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.aq, "field 'activityTitle'");
    target.activityTitle = finder.castView(view, R.id.aq, "field 'activityTitle'");
    view = finder.findRequiredView(source, R.id.ap, "field 'activityContext'");
    target.activityContext = finder.castView(view, R.id.ap, "field 'activityContext'");
  }

  public void unbind(T target) {
    target.activityTitle = null;
    target.activityContext = null;
  }
}
