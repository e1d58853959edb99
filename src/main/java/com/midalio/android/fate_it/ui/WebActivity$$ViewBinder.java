/*
 * Binds WebActivity's web view and title bar: each required view is found by id, cast to its field
 * type and stored on the target, failing at bind time if missing or of the wrong type; unbind
 * nulls both fields.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.TitleBar;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ady, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.ady, "field 'webView'");
        view = (View) finder.findRequiredView(source, R.id.a3m, "field 'titleBar'");
        target.titleBar = (TitleBar) finder.castView(view, R.id.a3m, "field 'titleBar'");
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
        target.titleBar = null;
    }
}
