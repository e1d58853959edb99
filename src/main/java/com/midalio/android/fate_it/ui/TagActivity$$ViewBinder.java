/*
 * Binds the seven views of a TagActivity layout to its fields, and later clears them. bind looks
 * up each required view by resource id through the Finder and casts it to the field's type. The
 * quoted field text is the description the Finder reports if a required view is missing. unbind
 * sets the same seven fields back to null.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class TagActivity$$ViewBinder<T extends com.midalio.android.fate_it.ui.TagActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a3u, "field 'bar'");
    target.bar = finder.castView(view, R.id.a3u, "field 'bar'");
    view = finder.findRequiredView(source, R.id.a2m, "field 'tagTitle'");
    target.tagTitle = finder.castView(view, R.id.a2m, "field 'tagTitle'");
    view = finder.findRequiredView(source, R.id.a2s, "field 'tagview1'");
    target.tagview1 = finder.castView(view, R.id.a2s, "field 'tagview1'");
    view = finder.findRequiredView(source, R.id.a2t, "field 'tagview2'");
    target.tagview2 = finder.castView(view, R.id.a2t, "field 'tagview2'");
    view = finder.findRequiredView(source, R.id.a2n, "field 'tagTitle2'");
    target.tagTitle2 = finder.castView(view, R.id.a2n, "field 'tagTitle2'");
    view = finder.findRequiredView(source, R.id.a2u, "field 'tagview3'");
    target.tagview3 = finder.castView(view, R.id.a2u, "field 'tagview3'");
    view = finder.findRequiredView(source, R.id.a2v, "field 'tagview4'");
    target.tagview4 = finder.castView(view, R.id.a2v, "field 'tagview4'");
  }

  /**
   * Nulls every field that bind assigned, so the target no longer holds references to the layout's
   * views.
   */
  @Override public void unbind(T target) {
    target.bar = null;
    target.tagTitle = null;
    target.tagview1 = null;
    target.tagview2 = null;
    target.tagTitle2 = null;
    target.tagview3 = null;
    target.tagview4 = null;
  }
}
