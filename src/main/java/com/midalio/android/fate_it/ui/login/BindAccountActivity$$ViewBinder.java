/*
 * Attaches the views of BindAccountActivity's layout to its fields and later releases them. bind
 * looks up each view by its resource id in the given source and casts it to the field's declared
 * type. unbind clears the same ten fields, so bind must run before the activity touches any of
 * them.
 */
package com.midalio.android.fate_it.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.MaterialEditText;

public class BindAccountActivity$$ViewBinder<T extends BindAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView throws an exception naming the field if the id is absent, so a layout
    // that lacks any of these views stops binding at that point; castView then checks the found
    // view against the field's type.
    view = finder.findRequiredView(source, R.id.a_6, "field 'tvSkip'");
    target.tvSkip = finder.<TextView>castView(view, R.id.a_6, "field 'tvSkip'");
    view = finder.findRequiredView(source, R.id.a5l, "field 'tvCode'");
    target.tvCode = finder.<TextView>castView(view, R.id.a5l, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.hg, "field 'etPhone'");
    target.etPhone = finder.<MaterialEditText>castView(view, R.id.hg, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.c2, "field 'btnBind'");
    target.btnBind = finder.<Button>castView(view, R.id.c2, "field 'btnBind'");
    view = finder.findRequiredView(source, R.id.h_, "field 'etCode'");
    target.etCode = finder.<MaterialEditText>castView(view, R.id.h_, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.he, "field 'etPass'");
    target.etPass = finder.<MaterialEditText>castView(view, R.id.he, "field 'etPass'");
    view = finder.findRequiredView(source, R.id.hf, "field 'etPass1'");
    target.etPass1 = finder.<MaterialEditText>castView(view, R.id.hf, "field 'etPass1'");
    view = finder.findRequiredView(source, R.id.ny, "field 'imgWxBind'");
    target.imgWxBind = finder.<CircleImageView>castView(view, R.id.ny, "field 'imgWxBind'");
    view = finder.findRequiredView(source, R.id.n1, "field 'imgQQBind'");
    target.imgQQBind = finder.<CircleImageView>castView(view, R.id.n1, "field 'imgQQBind'");
    // thirdLayout is only shown or hidden, so it stays a plain View with no cast.
    view = finder.findRequiredView(source, R.id.a3f, "field 'thirdLayout'");
    target.thirdLayout = view;
  }

  /**
   * Clears every reference set in bind, so the target keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvSkip = null;
    target.tvCode = null;
    target.etPhone = null;
    target.btnBind = null;
    target.etCode = null;
    target.etPass = null;
    target.etPass1 = null;
    target.imgWxBind = null;
    target.imgQQBind = null;
    target.thirdLayout = null;
  }
}
