/*
 * Binds the about screen's three text views from a view source onto the activity's fields by id,
 * and clears them again on unbind.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class AboutActivity$$ViewBinder<T extends com.midalio.android.fate_it.ui.AboutActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, so all three ids must exist in the layout. The
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.a9h, "field 'tvProtocol'");
    target.tvProtocol = finder.castView(view, R.id.a9h, "field 'tvProtocol'");
    view= finder.findRequiredView(source, R.id.aai, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.aai, "field 'tvPhone'");
    view= finder.findRequiredView(source, R.id.a9f, "field 'tvPrivacy'");
    target.tvPrivacy = finder.castView(view, R.id.a9f, "field 'tvPrivacy'");
  }

  @Override
  public void unbind(T target) {
    target.tvProtocol = null;
    target.tvPhone = null;
    target.tvPrivacy = null;
  }
}
