/*
 * Shows either a remote page or a given HTML string in a WebView, chosen by the "type" extra, with
 * a title from the "title" extra. Link clicks go through shouldOverrideUrlLoading: three app
 * schemes are handed to an external activity, other links on an address page go to
 * openExternalLink, which checks off the UI thread whether the target is an APK, and links on an
 * HTML page just reload that HTML. Back walks the WebView history first, and the WebView is
 * destroyed with the activity.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.network.api.ApiClient;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.pay.HttpUtils;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.lanvovik.media.util.ThreadUtils;

public class WebActivity extends BaseActivity {
    @Bind(R.id.ady)
    WebView webView;
    @Bind(R.id.a3m)
    TitleBar titleBar;
    /**
     * 0 means url is a web address; any other value means url holds HTML markup.
     */
    private int type = 0;
    private String title = "";
    private String url;

    @ Override
    protected int setContentViewLayoutId() {
        return R.layout.bc;
    }

    @ Override
    protected void onViewCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        url = getIntent().getStringExtra("url");
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        // Nothing is loaded for a null or empty url, and the WebView clients set in loadPage are
        // then not installed.
        if (url != null && !"".equals(url)) {
            loadPage(url);
        }
        if (TextUtils.isEmpty(title)) {
            titleBar.setTitle("");
        } else {
            titleBar.setTitle(title);
        }
    }

    /**
     * A URL containing ".apk" opens in an external viewer at once. Otherwise the header lookup
     * runs on a new thread, and its result is acted on back on the UI thread: the APK MIME type
     * opens the external viewer, anything else loads in this WebView unless the scheme is
     * "weixin". The try covers only the calling thread, not the background thread or the posted
     * runnable.
     */
    private void openExternalLink(final WebView view, final String url) {
        try {
            if (url.contains(".apk")) {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } else {
                Thread thread = new Thread(() -> {
                    String type = HttpUtils.getResponseHeader(url);
                    ThreadUtils.runOnUiThread(() -> {
                        if ("application/vnd.android.package-archive".equals(type)) {
                            Uri uri = Uri.parse(url);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        } else {
                            Uri uri = Uri.parse(url);
                            String scheme = uri.getScheme();
                            if (!scheme.equals("weixin")) {
                                view.loadUrl(url);
                            }
                        }
                    });
                });
                thread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPage(final String url) {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Type 0 passes url through ApiClient.resolveUrl and loads it as an address; other types
        // render the string itself as UTF-8 HTML with no base URL.
        if (type == 0) {
            webView.loadUrl(ApiClient.resolveUrl(url));
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("打印日志", "网页加载失败");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    String weixin = "weixin";
                    String qq = "mqqapi";
                    String alipay = "alipays";
                    Uri weChatUri, qqUri, alipaysUri;
                    weChatUri = Uri.parse(url);
                    String weChatScheme = weChatUri.getScheme();
                    Intent intent;
                    if (weChatScheme.equals(weixin)) {
                        intent = new Intent("android.intent.action.VIEW", weChatUri);
                        startActivityForResult(intent, 9900);
                        return true;
                    }

                    qqUri = Uri.parse(url);
                    String qqScheme = qqUri.getScheme();
                    if (qqScheme.equals(qq)) {
                        intent = new Intent("android.intent.action.VIEW", qqUri);
                        startActivityForResult(intent, 9900);
                        return true;
                    }

                    alipaysUri = Uri.parse(url);
                    String alipaysScheme = alipaysUri.getScheme();
                    if (alipaysScheme.equals(alipay)) {
                        intent = new Intent("android.intent.action.VIEW", alipaysUri);
                        startActivityForResult(intent, 9900);
                        return true;
                    }

                    // On an address page every other link goes through openExternalLink, which
                    // loads it here unless it is an APK or a "weixin" link.
                    if (type == 0) {
                        openExternalLink(webView, url);
                    } else {
                        // reload the original page content instead of the clicked link
                        view.loadDataWithBaseURL(null, WebActivity.this.url, "text/html", "UTF-8", null);
                    }
                } catch (Exception ignore) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    Log.i("打印日志", "加载完成");
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            this.webView.destroy();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first; the default key handling runs only when there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
