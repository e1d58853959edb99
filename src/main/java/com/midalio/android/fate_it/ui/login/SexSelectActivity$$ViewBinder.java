/*
 * Binds the gender screen's two images to the views with ids kn and ko, and sets both fields to
 * null on unbind. The lookup fails when either view is missing from the layout.
 */
package com.midalio.android.fate_it.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class SexSelectActivity$$ViewBinder<T extends com.midalio.android.fate_it.ui.login.SexSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kn, "field 'imgMan'");
    target.imgMan = finder.castView(view, R.id.kn, "field 'imgMan'");
    view = finder.findRequiredView(source, R.id.ko, "field 'imgWoman'");
    target.imgWoman = finder.castView(view, R.id.ko, "field 'imgWoman'");
  }

  @Override
  public void unbind(T target) {
    target.imgMan = null;
    target.imgWoman = null;
  }
}
