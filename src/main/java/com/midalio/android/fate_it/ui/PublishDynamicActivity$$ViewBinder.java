/*
 * Binds the five views that PublishDynamicActivity uses by their layout ids through ButterKnife:
 * the photo list, text field, counter, back button and publish button. It sets each one back to
 * null on unbind.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class PublishDynamicActivity$$ViewBinder<T extends PublishDynamicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes the bind fail if no view has the id, so the layout must contain all
    // five.
    view = finder.findRequiredView(source, R.id.a01, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.a01, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ha, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.ha, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.a8f, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.a8f, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.p4, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.p4, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.a9i, "field 'tvPublish'");
    target.tvPublish = finder.castView(view, R.id.a9i, "field 'tvPublish'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.etContent = null;
    target.tvNum = null;
    target.ivBack = null;
    target.tvPublish = null;
  }
}
