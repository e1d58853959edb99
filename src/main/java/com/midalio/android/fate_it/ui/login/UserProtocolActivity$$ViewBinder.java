/*
 * Assigns the protocol screen's web view from the source by resource id, failing if it is missing;
 * unbind sets it back to null.
 */
package com.midalio.android.fate_it.ui.login;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class UserProtocolActivity$$ViewBinder<T extends UserProtocolActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Same id as the privacy screen, since both screens use layout b6.
    view = finder.findRequiredView(source, R.id.adx, "field 'webView'");
    target.webView = finder.castView(view, R.id.adx, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
