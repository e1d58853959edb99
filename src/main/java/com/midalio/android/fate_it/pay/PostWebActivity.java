/*
 * Opens a WebView that submits a payment request, picking the sending method from the "type" extra
 * of the starting Intent. For most types, a serializable bean from the "data" extra is turned into
 * a name=value string joined with ampersands. Reflection over the bean's String fields builds that
 * string. It is then either POSTed as UTF-8 bytes to the bean's URL or appended to it as a query
 * string, in some cases with a fixed Referer header. The WebViewClient is set before any load, so
 * it sees the first navigation. It closes the activity when navigation reaches either notify
 * address, and it passes alipays: and weixin: links to an outside app.
 */
package com.midalio.android.fate_it.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.BKPayData;
import com.midalio.android.fate_it.bean.SFTData;
import com.midalio.android.fate_it.bean.TLData;
import com.midalio.android.fate_it.bean.YJPayBean;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PostWebActivity extends Activity {
    WebView webView;
    /**
     * Starts as "" but onCreate overwrites it with getStringExtra, which can make it null; the
     * constant-first equals checks below then match no branch and nothing loads.
     */
    String from = "";
    /**
     * Set in onCreate before the anonymous WebViewClient is built, so that client can call finish
     * on this activity.
     */
    Activity activity;

    /**
     * Calls each public getter for every field of data.getData() whose type is exactly String,
     * except a field named url, and appends name=value&; fields orderId="7" and amount="100" give
     * "orderId=7&amount=100". getDeclaredFields returns fields in no guaranteed order, so
     * parameter order can vary.
     */
    private String buildPayUrl(SFTData data) {
        StringBuilder params = new StringBuilder();
        try {
            Field[] declaredFields = data.getData().getClass().getDeclaredFields();
            for (int i = 0; i < declaredFields.length; i++) {
                String name = declaredFields[i].getName();
                // Builds the getter name by capitalising the first letter, so "orderId" maps to
                // "getOrderId".
                String one = name.substring(0, 1).toUpperCase();
                String substring = name.substring(1);
                String target = one + substring;
                // A String field's generic type prints as "class java.lang.String", so int,
                // boolean or object fields are skipped here.
                if (declaredFields[i].getGenericType().toString().equals("class java.lang.String")) {
                    if (!"url".equals(name)) {
                        Method m = data.getData().getClass().getMethod("get" + target);
                        // A null getter result is appended by StringBuilder as the text "null".
                        String value = (String) m.invoke(data.getData());
                        params.append(name);
                        params.append("=");
                        params.append(value);
                        params.append("&");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("param", params.toString());
        // Cuts the trailing '&'. The bean needs at least one String field besides url, because an
        // empty builder gives substring(0, -1), which throws.
        return params.substring(0, params.length() - 1);
    }

    /**
     * Same reflective build as buildPayUrl, over TLData.getData(); the result is used as a POST
     * body.
     */
    private String buildPayUrl1(TLData data) {
        StringBuilder params = new StringBuilder();
        try {
            Field[] declaredFields = data.getData().getClass().getDeclaredFields();
            for (int i = 0; i < declaredFields.length; i++) {
                String name = declaredFields[i].getName();
                String one = name.substring(0, 1).toUpperCase();
                String substring = name.substring(1);
                String target = one + substring;
                if (declaredFields[i].getGenericType().toString().equals("class java.lang.String")) {
                    if (!"url".equals(name)) {
                        Method m = data.getData().getClass().getMethod("get" + target);
                        String value = (String) m.invoke(data.getData());
                        params.append(name);
                        params.append("=");
                        params.append(value);
                        params.append("&");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("param", params.toString());
        return params.substring(0, params.length() - 1);
    }

    /**
     * Same reflective build, over YJPayBean.getFormData(); the result becomes a query string.
     */
    private String buildPayUrl2(YJPayBean data) {
        StringBuilder params = new StringBuilder();
        try {
            Field[] declaredFields = data.getFormData().getClass().getDeclaredFields();
            for (int i = 0; i < declaredFields.length; i++) {
                String name = declaredFields[i].getName();
                String one = name.substring(0, 1).toUpperCase();
                String substring = name.substring(1);
                String target = one + substring;
                if (declaredFields[i].getGenericType().toString().equals("class java.lang.String")) {
                    if (!"url".equals(name)) {
                        Method m = data.getFormData().getClass().getMethod("get" + target);
                        String value = (String) m.invoke(data.getFormData());
                        params.append(name);
                        params.append("=");
                        params.append(value);
                        params.append("&");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("param", params.toString());
        return params.substring(0, params.length() - 1);
    }

    /**
     * Same reflective build, over BKPayData.getFormData(); the result is POSTed.
     */
    private String buildPayUrl3(BKPayData data) {
        StringBuilder params = new StringBuilder();
        try {
            Field[] declaredFields = data.getFormData().getClass().getDeclaredFields();
            for (int i = 0; i < declaredFields.length; i++) {
                String name = declaredFields[i].getName();
                String one = name.substring(0, 1).toUpperCase();
                String substring = name.substring(1);
                String target = one + substring;
                if (declaredFields[i].getGenericType().toString().equals("class java.lang.String")) {
                    if (!"url".equals(name)) {
                        Method m = data.getFormData().getClass().getMethod("get" + target);
                        String value = (String) m.invoke(data.getFormData());
                        params.append(name);
                        params.append("=");
                        params.append(value);
                        params.append("&");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("param", params.toString());
        return params.substring(0, params.length() - 1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av);
        activity = this;
        webView = (WebView) findViewById(R.id.adx);
        // The loaded payment pages may run scripts, open windows from script and use DOM storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);  //设置可以访问文件
        webView.getSettings().setAppCacheEnabled(true);  //设置支持缓存
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Fires when each page starts to load; the first notify address must match
                // exactly, while any URL starting with the second prefix matches, and either one
                // closes the activity.
                if ("http://notify.example/notify/allinnotify".equals(url) || url.startsWith("http://notify.example/notify/shengpay")) {
                    activity.finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            // The default implementation passes the request's URL to the String overload below, so
            // the scheme check covers both callbacks.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from trying to load these schemes itself. If no
                // installed app handles the intent, the exception is caught and the current page
                // stays.
                if (url.startsWith("alipays:") || url.startsWith("weixin:")) {
                    //交给支付宝、微信应用处理
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        Intent intent = getIntent();
        // Picks the flow: yl and bk POST a form body, sft and yj send a GET query string, and rm
        // loads a ready-made URL.
        from = intent.getStringExtra("type");
        if ("yl".equals(from)) {
            TLData data = (TLData) getIntent().getSerializableExtra("data");
            try {
                // The body is the UTF-8 bytes of the joined pairs, sent to data.getUrl(); url was
                // left out of the pairs, so it is not repeated in the body.
                webView.postUrl(data.getUrl(), buildPayUrl1(data).getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if ("sft".equals(from)) {
            SFTData data = (SFTData) getIntent().getSerializableExtra("data");
            try {
                // GET request: the joined pairs follow "?" after the bean's URL.
                webView.loadUrl(data.getUrl() + "?" + buildPayUrl(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("yj".equals(from)) {
            try {
                Map<String, String> extraHeaders = new HashMap<>();
                // loadUrl sends extra headers only with this first request, not with later
                // navigations inside the page.
                extraHeaders.put("Referer", "www.referer-one.example");
                YJPayBean data = (YJPayBean) getIntent().getSerializableExtra("data");
                webView.loadUrl(data.getUrl() + "?" + buildPayUrl2(data), extraHeaders);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("bk".equals(from)) {
            try {
                BKPayData data = (BKPayData) getIntent().getSerializableExtra("data");
                webView.postUrl(data.getUrl(), buildPayUrl3(data).getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if ("rm".equals(from)) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "http://referer-two.example");
            // This flow takes its full URL from the "url" extra instead of building one from a
            // bean.
            String url = getIntent().getStringExtra("url");
            webView.loadUrl(url, extraHeaders);
        }
    }
}
