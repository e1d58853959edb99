package com.midalio.android.fate_it.net.request;

/**
 * PendingMessage invokes all three methods on the main thread.
 */
public interface UploadCallback {

    void onSuccess(PendingMessage message);

    void onError(PendingMessage message, int errCode, String errInfo);

    void onProgress(PendingMessage message, double progress);
}
