/*
 * Binds the fragment's recyclerView field to the view with id a01 when binding, and sets it back
 * to null on unbind, using ButterKnife's finder.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class PrivateVideoFragment$$ViewBinder<T extends PrivateVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a01, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.a01, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
