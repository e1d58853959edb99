/*
 * Binds each view field of the login screen to the view with the matching resource id, and clears
 * those fields again. In bind, each field gets a lookup by id with findRequiredView and then a
 * cast to the field's type with castView. unbind sets the same eight fields to null.
 */
package com.midalio.android.fate_it.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class LoginActy$$ViewBinder<T extends com.midalio.android.fate_it.ui.login.LoginActy> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every field, so each castView must take the id of the
    // findRequiredView just before it; findRequiredView fails when the id is missing from the
    // layout rather than handing back null.
    View view;
    view = finder.findRequiredView(source, R.id.ba, "field 'back'");
    target.back = finder.castView(view, R.id.ba, "field 'back'");
    view = finder.findRequiredView(source, R.id.vy, "field 'nTelEt'");
    target.nTelEt = finder.castView(view, R.id.vy, "field 'nTelEt'");
    view = finder.findRequiredView(source, R.id.vu, "field 'nPswEt'");
    target.nPswEt = finder.castView(view, R.id.vu, "field 'nPswEt'");
    view = finder.findRequiredView(source, R.id.vp, "field 'nLogForGetPsw'");
    target.nLogForGetPsw = finder.castView(view, R.id.vp, "field 'nLogForGetPsw'");
    view = finder.findRequiredView(source, R.id.vq, "field 'nLoginBt'");
    target.nLoginBt = finder.castView(view, R.id.vq, "field 'nLoginBt'");
    view = finder.findRequiredView(source, R.id.a9h, "field 'tvProtocol'");
    target.tvProtocol = finder.castView(view, R.id.a9h, "field 'tvProtocol'");
    view = finder.findRequiredView(source, R.id.a9f, "field 'tvPrivacy'");
    target.tvPrivacy = finder.castView(view, R.id.a9f, "field 'tvPrivacy'");
    view = finder.findRequiredView(source, R.id.es, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.es, "field 'checkBox'");
  }

  @Override
  public void unbind(T target) {
    // unbind nulls every field that bind set, so a field added to bind needs a matching line here.
    target.back = null;
    target.nTelEt = null;
    target.nPswEt = null;
    target.nLogForGetPsw = null;
    target.nLoginBt = null;
    target.tvProtocol = null;
    target.tvPrivacy = null;
    target.checkBox = null;
  }
}
