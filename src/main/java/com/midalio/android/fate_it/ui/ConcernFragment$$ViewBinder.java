/*
 * Connects ConcernFragment to its five views by resource id. bind finds each required view in the
 * source, casting only where the field has a narrower type than View. unbind sets every field to
 * null, which is why the fragment null-checks views in its late callbacks.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class ConcernFragment$$ViewBinder<T extends ConcernFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.b2, "field 'errorView'");
    // errorView and loadingView are declared as plain View, so the found view is assigned without
    // castView.
    target.errorView = view;
    view = finder.findRequiredView(source, R.id.tr, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.tz, "field 'lvMyconcernMeactList'");
    target.lvMyconcernMeactList = finder.castView(view, R.id.tz, "field 'lvMyconcernMeactList'");
    view = finder.findRequiredView(source, R.id.a8e, "field 'tvNoData'");
    target.tvNoData = finder.castView(view, R.id.a8e, "field 'tvNoData'");
    view = finder.findRequiredView(source, R.id.nn, "field 'imgTT'");
    target.imgTT = finder.castView(view, R.id.nn, "field 'imgTT'");
  }

  @Override
  public void unbind(T target) {
    // After this runs, the fragment's view fields stay null until the next bind.
    target.errorView = null;
    target.loadingView = null;
    target.lvMyconcernMeactList = null;
    target.tvNoData = null;
    target.imgTT = null;
  }
}
