/*
 * Receives a PendingMessage upload's result, and optionally its percent progress, on the main
 * thread.
 */
package com.midalio.android.fate_it.net.request;

public interface UploadCallback {

    void onSuccess(PendingMessage message);

    void onFailure(PendingMessage message, int errCode, String errInfo);

    default void onProgress(PendingMessage message, double progress) {
    }
}
