/*
 * Binds the activity's webView field to the required view with the layout's resource id, throwing
 * if it is absent, and nulls the field on unbind.
 */
package com.midalio.android.fate_it.pay;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;

public class ZFBWebViewAc$$ViewBinder<T extends ZFBWebViewAc> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.webView = finder.castView((View) finder.findRequiredView(source, R.id.ae7, "field 'b'"), R.id.ae7, "field 'b'");
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
    }
}
