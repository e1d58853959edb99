/*
 * Binds the list and the no-data tip of the TreeFragment layout to its fields. It throws with the
 * quoted field name if either id is missing or has the wrong type. unbind clears both so that
 * later callbacks can detect it.
 */
package com.midalio.android.fate_it.ui.moneybag;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class TreeFragment$$ViewBinder<T extends com.midalio.android.fate_it.ui.moneybag.TreeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.aeb, "field 'xlistview'");
    target.xlistview = finder.castView(view, R.id.aeb, "field 'xlistview'");
    view = finder.findRequiredView(source, R.id.a5u, "field 'tvDataTip'");
    target.tvDataTip = finder.castView(view, R.id.a5u, "field 'tvDataTip'");
  }

  @Override public void unbind(T target) {
    target.xlistview = null;
    target.tvDataTip = null;
  }
}
