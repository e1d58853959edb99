/*
 * Assigns the privacy screen's web view and title bar from the source by resource id, failing on a
 * missing view. unbind clears both fields to null.
 */
package com.midalio.android.fate_it.ui.login;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.TitleBar;

public class UserPrivacyActivity$$ViewBinder<T extends UserPrivacyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adx, "field 'webView'");
    target.webView = finder.castView(view, R.id.adx, "field 'webView'");
    view = finder.findRequiredView(source, R.id.a3u, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.a3u, "field 'titleBar'");
  }

  @Override
  public void unbind(T target) {
    // Both fields are cleared so the target no longer keeps the views.
    target.webView = null;
    target.titleBar = null;
  }
}
