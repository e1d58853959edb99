/*
 * Loads the protocol page for the current channel into a web view, reusing the privacy screen's
 * layout b6.
 */
package com.midalio.android.fate_it.ui.login;

import com.midalio.android.fate_it.network.api.ApiClient;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.utils.ChannelUtil;

public class UserProtocolActivity extends BaseActivity {

    @Bind(R.id.adx)
    WebView webView;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.b6;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.adx);
        // JavaScript stays at the web view default, which is off, unlike on the privacy screen.
        webView.loadUrl(ApiClient.resolveUrl("http://api.example/action/xieyi/" +
                ChannelUtil.getChannel()));
        // A chrome client lets the page use browser features such as dialogs and progress reports.
        webView.setWebChromeClient(new WebChromeClient());

    }
}
