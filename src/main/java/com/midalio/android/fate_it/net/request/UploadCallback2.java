/*
 * Callback reporting one upload's file name and URL, or a failure message.
 */
package com.midalio.android.fate_it.net.request;

public interface UploadCallback2 {
    void onUploadSuccess(String fileName, String url);
    void onUploadFailure(String message);
}
