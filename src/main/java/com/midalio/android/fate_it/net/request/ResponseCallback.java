/*
 * Typed result callback. HttpRequest calls onAsyncResponse and then onResponse, or it calls
 * onFailure.
 */
package com.midalio.android.fate_it.net.request;

public interface ResponseCallback<T> {

    void onAsyncResponse(T data);

    void onResponse(T data);

    void onFailure(String code, String message);

}
