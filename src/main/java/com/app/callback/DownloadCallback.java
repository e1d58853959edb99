package com.app.callback;

/**
 * The end of a download: weexCallback gets the local path, or null when it failed.
 */
public interface DownloadCallback extends WeexCallback {
}
