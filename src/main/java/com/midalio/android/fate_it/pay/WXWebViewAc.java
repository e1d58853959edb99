package com.midalio.android.fate_it.pay;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.base.BaseActivity;

/**
 * The WeChat H5 payment page: the "wxurl" extra is the gateway page's HTML, "orderNo" its order;
 * WXClient hands WeChat, QQ and Alipay links to those apps (request 9900), and their return ends it.
 */
public class WXWebViewAc extends BaseActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9900) {
            finish();
        }
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        WebView webView = (WebView) findViewById(R.id.ae7);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WXClient(this, intent.getStringExtra("orderNo")));
        webView.loadDataWithBaseURL(null, intent.getStringExtra("wxurl"), "text/html", "UTF-8", null);
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.ie;
    }
}
