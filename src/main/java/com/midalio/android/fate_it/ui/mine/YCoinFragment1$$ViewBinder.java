/*
 * Binds YCoinFragment1's recyclerView field by resource id and nulls it on unbind; the id must
 * match the field's @Bind annotation, and findRequiredView fails if the layout lacks that view.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class YCoinFragment1$$ViewBinder<T extends com.midalio.android.fate_it.ui.mine.YCoinFragment1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a01, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.a01, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
