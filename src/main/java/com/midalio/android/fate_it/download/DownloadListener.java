package com.midalio.android.fate_it.download;

/**
 * The manager calls all three on the main thread; onProgress gets current/total as a fraction.
 */
public interface DownloadListener {

	/**
	 * 下载进度更新
	 * 
	 * @param process
	 */
	void onProgress(DownloadTask task, double process);

	/**
	 * 下载状态更新
	 * 
	 * @param status
	 */
	void onStatusChanged(DownloadTask task, int status);

	/**
	 * 下载完成
	 */
	void onComplete(DownloadTask task);
}
