/*
 * Receives the bytes transferred so far, the total length and a finished flag.
 */
package com.midalio.android.fate_it.net.upload.progress;

/**
 * 进度监听接口
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long contentLength, boolean done);
}
