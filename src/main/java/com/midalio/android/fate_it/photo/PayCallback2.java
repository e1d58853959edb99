/*
 * Pay-flow callbacks: opening or redirecting URIs, starting activities for results, supplying the
 * request, and reporting an order result or a cancel.
 */
package com.midalio.android.fate_it.photo;

import android.content.Intent;
import android.net.Uri;

public interface PayCallback2 {
	
	void onOpenUri(Uri uri);
	
	void onRedirect(Uri uri);
	
	void startActivityForResult2(Intent intent, int requestCode);
	
	ImageOptions getPayRequest();
	
	void onOrderResult(String orderInfo);
	
	void onCancel();
}
