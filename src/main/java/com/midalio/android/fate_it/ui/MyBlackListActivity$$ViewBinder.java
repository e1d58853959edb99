/*
 * Binds MyBlackListActivity's single RecyclerView by id and clears it on unbind; a missing id
 * makes the required lookup fail, naming the field.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class MyBlackListActivity$$ViewBinder<T extends com.midalio.android.fate_it.ui.MyBlackListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bo, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.bo, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
