/*
 * Connects ChatRoomThemeActivity to the three views it uses. bind looks up each view by resource
 * id in the source and casts it into the matching field. unbind clears those same fields so the
 * activity stops holding the views.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class ChatRoomThemeActivity$$ViewBinder<T extends ChatRoomThemeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the quoted field description in its error if the id is absent, so a
    // layout without this view fails here rather than later with a null field.
    view = finder.findRequiredView(source, R.id.a01, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.a01, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.kr, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.kr, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.a50, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.a50, "field 'tvDes'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.imgBack = null;
    target.tvDes = null;
  }
}
