/*
 * Wraps a request body in a ProgressRequestBody so that writing it reports the bytes written and
 * the total length to the given listener.
 */
package com.midalio.android.fate_it.net.upload.factory;

import okhttp3.RequestBody;

import com.midalio.android.fate_it.net.upload.body.ProgressRequestBody;
import com.midalio.android.fate_it.net.upload.progress.ProgressListener;

/**
 * 上传时的请求体工厂类
 */
public class ProgressBodyFactory {
    public static ProgressRequestBody create(RequestBody requestBody,
                                        ProgressListener progressListener) {
        return new ProgressRequestBody(requestBody, progressListener);
    }
}
