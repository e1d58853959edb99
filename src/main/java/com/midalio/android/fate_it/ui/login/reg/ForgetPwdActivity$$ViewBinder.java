/*
 * ButterKnife binder that looks up the seven views of ForgetPwdActivity by ID, casts each one to
 * its field's type and assigns it, and nulls those fields again on unbind.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // findRequiredView throws when no view has the given ID, so a layout missing any of these IDs
    // fails at bind time rather than later through a null field. The string names the field in
    // that error.
    View view;
    view = finder.findRequiredView(source, R.id.ba, "field 'back'");
    target.back = finder.castView(view, R.id.ba, "field 'back'");
    view = finder.findRequiredView(source, R.id.vn, "field 'nForgetTelEt'");
    target.nForgetTelEt = finder.castView(view, R.id.vn, "field 'nForgetTelEt'");
    view = finder.findRequiredView(source, R.id.vk, "field 'nForgetCodeEt'");
    target.nForgetCodeEt = finder.castView(view, R.id.vk, "field 'nForgetCodeEt'");
    view = finder.findRequiredView(source, R.id.vj, "field 'nForgetCodeBt'");
    target.nForgetCodeBt = finder.castView(view, R.id.vj, "field 'nForgetCodeBt'");
    view = finder.findRequiredView(source, R.id.vl, "field 'nForgetPwd'");
    target.nForgetPwd = finder.castView(view, R.id.vl, "field 'nForgetPwd'");
    view = finder.findRequiredView(source, R.id.vm, "field 'nForgetPwd2'");
    target.nForgetPwd2 = finder.castView(view, R.id.vm, "field 'nForgetPwd2'");
    view = finder.findRequiredView(source, R.id.vi, "field 'nForgetBt'");
    target.nForgetBt = finder.castView(view, R.id.vi, "field 'nForgetBt'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views.
    target.back = null;
    target.nForgetTelEt = null;
    target.nForgetCodeEt = null;
    target.nForgetCodeBt = null;
    target.nForgetPwd = null;
    target.nForgetPwd2 = null;
    target.nForgetBt = null;
  }
}
