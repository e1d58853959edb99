/*
 * Receives either a request's parsed result of type T or an HttpException.
 */
package com.midalio.android.fate_it.http;

public interface ResponseCallback<T> {

    /**
     * 成功回调
     */
    void onResponse(T t);

    /**
     * 失败回调
     */
    void onFailure(HttpException e);
}
