/*
 * Binds RobOrderActivity's list view and loads its price format string. The string is read through
 * the source's context, so it is not cleared on unbind.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class RobOrderActivity$$ViewBinder<T extends RobOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a01, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.a01, "field 'recyclerView'");
    target.priceVideo = finder.getContext(source).getResources().getString(R.string.ec);
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
