/*
 * Looks up the required view R.id.acy in the source, casts it and stores it in the activity's
 * recyclerView field; unbind sets that field back to null so the activity no longer holds the
 * view.
 */
package com.midalio.android.fate_it.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class MyVideoListActivity$$ViewBinder<T extends MyVideoListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.acy, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.acy, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
