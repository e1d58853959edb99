/*
 * Binds six MyGiftActivity views by resource id: two tab labels, their two clickable containers,
 * the cursor image and the pager. bind finds each required view and casts it to its field's type,
 * failing with the quoted field name if an id is missing. unbind sets all six fields back to null.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class MyGiftActivity$$ViewBinder<T extends com.midalio.android.fate_it.ui.MyGiftActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is a find followed by a cast, in field declaration order.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.a6f, "field 'tvGiftGet'");
    target.tvGiftGet = finder.castView(view, R.id.a6f, "field 'tvGiftGet'");
    view = finder.findRequiredView(source, R.id.zf, "field 'rlGiftGet'");
    target.rlGiftGet = finder.castView(view, R.id.zf, "field 'rlGiftGet'");
    view = finder.findRequiredView(source, R.id.a6p, "field 'tvGiftSend'");
    target.tvGiftSend = finder.castView(view, R.id.a6p, "field 'tvGiftSend'");
    view = finder.findRequiredView(source, R.id.zg, "field 'rlGiftSend'");
    target.rlGiftSend = finder.castView(view, R.id.zg, "field 'rlGiftSend'");
    view = finder.findRequiredView(source, R.id.j8, "field 'homeCursor'");
    target.homeCursor = finder.castView(view, R.id.j8, "field 'homeCursor'");
    view = finder.findRequiredView(source, R.id.wk, "field 'pagerMyGift'");
    target.pagerMyGift = finder.castView(view, R.id.wk, "field 'pagerMyGift'");
  }

  @Override public void unbind(T target) {
    target.tvGiftGet = null;
    target.rlGiftGet = null;
    target.tvGiftSend = null;
    target.rlGiftSend = null;
    target.homeCursor = null;
    target.pagerMyGift = null;
  }
}
