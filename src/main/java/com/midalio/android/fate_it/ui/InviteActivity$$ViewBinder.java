/*
 * Binds InviteActivity's views. bind finds seven views in the source by resource id and casts each
 * into the matching field of the target. unbind sets those same seven fields back to null.
 * findRequiredView fails when an id is absent, and its message names the quoted field.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class InviteActivity$$ViewBinder<T extends com.midalio.android.fate_it.ui.InviteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView locates the view, then castView converts it to
   * the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ks, "field 'imgBg'");
    target.imgBg = finder.castView(view, R.id.ks, "field 'imgBg'");
    view = finder.findRequiredView(source, R.id.m0, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.m0, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.a7v, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.a7v, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.a_r, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.a_r, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.aa2, "field 'tvWait'");
    target.tvWait = finder.castView(view, R.id.aa2, "field 'tvWait'");
    view = finder.findRequiredView(source, R.id.lx, "field 'imgHangUp'");
    target.imgHangUp = finder.castView(view, R.id.lx, "field 'imgHangUp'");
    view = finder.findRequiredView(source, R.id.kq, "field 'imgAns'");
    target.imgAns = finder.castView(view, R.id.kq, "field 'imgAns'");
  }

  /**
   * Drops the view references so the activity no longer holds its views after ButterKnife.unbind,
   * which InviteActivity calls from onDestroy.
   */
  @Override public void unbind(T target) {
    target.imgBg = null;
    target.imgHead = null;
    target.tvName = null;
    target.tvType = null;
    target.tvWait = null;
    target.imgHangUp = null;
    target.imgAns = null;
  }
}
