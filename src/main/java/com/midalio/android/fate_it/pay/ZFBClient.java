/*
 * Handles page navigation for the payment WebView in ZFBWebViewAc. URLs starting with "alipay" go
 * straight to an external app. For URLs with a "scheme" parameter, the decoded value is launched
 * first, and then the whole URL is parsed as an intent URI and launched. Both launches use request
 * code 9900. Other URLs, and any failure, get the default WebView handling. Three seconds after
 * each page finishes, the shared ZFBWebViewAc.IS_START_WX is set true.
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

final class ZFBClient extends WebViewClient {
	Activity activity;
	String orderN;

	ZFBClient(ZFBWebViewAc activity, String orderN) {
		this.activity = activity;
		this.orderN = orderN;
	}

	/**
	 * Returns true once a "scheme" parameter is found and its intent is built, even if no activity
	 * resolves it. Returns false for empty URLs, missing params or key, or any launch exception.
	 */
	public static boolean skipScheme(Context context, String url) {
		if (!TextUtils.isEmpty(url) && url.contains("scheme")) {
			DealedUrl mDealedUrl = DealedUrl.dealUrl(url);
			String params = mDealedUrl.params;
			if (TextUtils.isEmpty(params))
				return false;
			TreeMap<String, String> map = DealedUrl.getMapFromString(params);
			if (!map.containsKey("scheme"))
				return false;
			String schemeUrl = map.get("scheme");
			try {
				schemeUrl = URLDecoder.decode(schemeUrl, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The activity is started only when some activity resolves the intent, so an
				// unhandled scheme is skipped instead of throwing.
				if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
					((Activity) context).startActivityIfNeeded(intent, -1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				ZFBWebViewAc.IS_START_WX = true;
			}
		}, 3000);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	public boolean parseScheme(String url) {
		if (url.contains("platformapi/startapp")) {
			return true;
		}
		// Example: "platformapi/x/startapp" matches only above SDK 24, while
		// "platformapi/startapp" matches on any version.
		return (Build.VERSION.SDK_INT > 24) && url.contains("platformapi") && url.contains("startapp");
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			if (url.startsWith("alipays:") || url.startsWith("alipay")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivityForResult(intent, 9900);
				return true;
			}
			if (skipScheme(view.getContext(), url)) {
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// Clearing the component and selector leaves the parsed intent to normal
					// resolution by its action, data and the BROWSABLE category.
					intent.setComponent(null);
					intent.setSelector(null);
					activity.startActivityForResult(intent, 9900);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return super.shouldOverrideUrlLoading(view, url);
				}
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		} catch (Exception mE) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
