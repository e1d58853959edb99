/*
 * Binds NRegActivity's back ImageView by ID and nulls it on unbind; a missing view makes
 * findRequiredView throw.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class NRegActivity$$ViewBinder<T extends NRegActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.ba, "field 'back'");
    target.back = finder.castView(view, R.id.ba, "field 'back'");
  }

  @Override
  public void unbind(T target) {
    target.back = null;
  }
}
