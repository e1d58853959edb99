/*
 * Carries one download's state between DownloadManager, its callbacks and the listener.
 */
package com.midalio.android.fate_it.download;

public class DownloadTask {
	/**
	 * Values set by DownloadManager: 1 on creation, 0 when dispatch is signalled at enqueue, 2
	 * when polled from the queue, and 4 on completion.
	 */
	private int status = 0;
	/**
	 * Hash of the URL; the map key in DownloadManager and the file name under the download
	 * directory.
	 */
	private String key;
	private String url;
	/**
	 * Final file location; the download is first written to this path plus ".tmp".
	 */
	private String path;
	private Object extra;
	private DownloadListener listener;
	public int getStatus() {
		return status;
	}
	public String getPath() {
		return path;
	}
	public DownloadListener getListener() {
		return listener;
	}
	public String getKey() {
		return key;
	}
	public String getUrl() {
		return url;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setExtra(Object extra) {
		this.extra = extra;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
