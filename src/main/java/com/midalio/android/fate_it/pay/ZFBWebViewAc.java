/*
 * Hosts the payment WebView. It reads an HTML payload and an order number from the launching
 * intent, tunes zoom and viewport settings, and installs ZFBClient with JavaScript enabled before
 * loading the payload. It finishes itself when an external app launched by ZFBClient with request
 * code 9900 returns.
 */
package com.midalio.android.fate_it.pay;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.utils.DialogHelper;

public class ZFBWebViewAc extends BaseActivity {

	@Bind(R.id.ae7) WebView webView;

	private String url;
	private String orderNo;

	/**
	 * Static flag shared with ZFBClient, which sets it true three seconds after each page load.
	 */
	public static boolean IS_START_WX;
	private boolean started = false;

	@Override
	public boolean isFinishing() {
		return super.isFinishing();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9900 is the request code ZFBClient uses for every external launch, so any return from
		// such a launch ends this screen and dismisses the progress dialog.
		if (requestCode == 9900) {
			this.finish();
			DialogHelper.getInstance().dismissProgressDialog();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
	}

	@Override protected void onViewCreate(Bundle u) {
		Intent i = getIntent();
		if (i != null) {
			url = i.getStringExtra("wxurl");
			orderNo = i.getStringExtra("orderNo");
		}

		started = true;
		WebSettings webSettings = webView.getSettings();
		if (Build.VERSION.SDK_INT == 17) {
			webSettings.setDisplayZoomControls(false);
		}
		webSettings.setLoadWithOverviewMode(true);
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDPI = metrics.densityDpi;
		// Only 120, 160 and 240 dpi get an explicit default zoom; other densities keep the WebView
		// default.
		if (densityDPI == 120) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (densityDPI == 160) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (densityDPI == 240) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}

		// 设置webViews加载页面时优先使用html排版，无排版的时候才使用wap排版
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new ZFBClient(this, orderNo));

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		// The "wxurl" extra is passed as page data, not navigated to, so it must hold HTML markup;
		// with a null base URL the page loads as about:blank.
		webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
	}

	@Override protected int setContentViewLayoutId() {
		return R.layout.ie;
	}
}
