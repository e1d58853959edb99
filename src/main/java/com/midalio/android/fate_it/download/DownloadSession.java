/*
 * Receives a download's task and its request call from DownloadManager.
 */
package com.midalio.android.fate_it.download;

import com.midalio.android.fate_it.http.RequestCall;

public class DownloadSession {
	public void setCall(RequestCall call) {
	}

	public void setTask(DownloadTask task) {
	}
}
