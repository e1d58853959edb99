/*
 * Shows the privacy policy page in a web view with JavaScript enabled, under a title bar. The
 * address is the API client's resolution of a fixed path with the current channel appended.
 */
package com.midalio.android.fate_it.ui.login;

import com.midalio.android.fate_it.network.api.ApiClient;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.utils.ChannelUtil;

public class UserPrivacyActivity extends BaseActivity {

    @Bind(R.id.a3u)
    TitleBar titleBar;
    @Bind(R.id.adx)
    WebView webView;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.b6;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // Looks the web view up again by the same id the binding uses, so the field holds the view
        // found here.
        webView = (WebView) findViewById(R.id.adx);
        titleBar.setTitle("隐私政策");
        // JavaScript is enabled before loadUrl, so scripts on the first page run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(ApiClient.resolveUrl("http://api.example/action/secretxy/" + ChannelUtil.
                getChannel()));
        // Set after loadUrl. Each override only defers to the default client, and having a
        // WebViewClient keeps link navigation inside this web view.
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
    }
}
