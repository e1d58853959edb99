/*
 * WebViewClient for the payment page shown in WXWebViewAc. It intercepts navigations to the
 * weixin, mqqapi and alipays URL schemes and hands them to an external app through
 * startActivityForResult with request code 9900, while the WebView loads every other URL normally.
 * skipScheme is a static helper that reads a URL-encoded "scheme" query parameter and launches it;
 * parseScheme only tests a URL for a start-app path.
 */
package com.midalio.android.fate_it.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.TreeMap;

final class WXClient extends WebViewClient {
    Activity activity;
    String orderN;

    WXClient(WXWebViewAc activity, String orderN) {
        this.activity = activity;
        this.orderN = orderN;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL without a scheme makes getScheme() return null, and that exception, like a missing
        // handler app, lands in the catch below, which falls back to normal loading.
        try {
            Uri parse = Uri.parse(url);
            if (parse.getScheme().equals("weixin")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                activity.startActivityForResult(intent, 9900);
                // Returning true stops the WebView from loading the scheme URL itself.
                return true;
            }
            Uri parse1 = Uri.parse(url);
            if (parse1.getScheme().equals("mqqapi")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, parse1);
                activity.startActivityForResult(intent, 9900);
                return true;
            }

            Uri parse2 = Uri.parse(url);
            if (parse2.getScheme().equals("alipays")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, parse2);
                activity.startActivityForResult(intent, 9900);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        } catch (Exception e) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

    }

    /**
     * Returns true once an intent is built, even when no activity can handle it and nothing
     * launches. Returns false when the URL lacks a scheme parameter or the launch throws, e.g.
     * when context is not an Activity.
     */
    public static boolean skipScheme(Context context, String url) {
        if (!TextUtils.isEmpty(url) && url.contains("scheme")) {
            DealedUrl dealedUrl = DealedUrl.dealUrl(url);
            String params = dealedUrl.params;
            if (TextUtils.isEmpty(params)) {
                return false;
            }
            // dealUrl drops pairs that do not split into exactly two parts, so any '=' in the
            // scheme value must be percent-encoded or the value is lost before this lookup.
            TreeMap<String, String> map = DealedUrl.getMapFromString(params);
            if (!map.containsKey("scheme")) {
                return false;
            }
            String scheme = map.get("scheme");
            try {
                scheme = URLDecoder.decode(scheme, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Checks for a handler first, so a missing app skips the launch instead of
                // throwing; request code -1 asks for no result back.
                if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    ((Activity) context).startActivityIfNeeded(intent, -1);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 判断链接是否为支付宝拉起应用的地址
     */
    public boolean parseScheme(String url) {
        // Example: "x/platformapi/startapp?a=1" matches on any SDK, while
        // "x/platformapi?startapp=1" matches only above API level N, where both words just need to
        // appear somewhere. A null url throws.
        if (url.contains("platformapi/startapp")) {
            return true;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && url.contains("platformapi") && url.contains("startapp")) {
            return true;
        }
        return false;
    }
}
