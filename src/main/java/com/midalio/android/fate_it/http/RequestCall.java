/*
 * Adapts an OkHttp asynchronous Call to an HttpRequest: a response goes to the request's
 * parseResponse, and a transport IOException becomes an HttpException with code 404 passed to
 * deliverError.
 */
package com.midalio.android.fate_it.http;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class RequestCall implements Callback {

    protected Call call;
    protected HttpRequest request;


    /**
     * 收到返回后，调用request中的abstract方法parseResponse处理数据
     *
     * @param call: 请求
     * @param res:  返回的数据
     */
    @Override
    public void onResponse(Call call, Response res) {
        if (request != null) {
            request.parseResponse(res);
        }
    }

    /**
     * 网络访问异常
     */
    @Override
    public void onFailure(Call call, IOException e) {
        if (request != null) {
            HttpException exception = new HttpException(e);
            exception.setCode(404);
            request.deliverError(exception);
        }
    }


    /**
     * One-shot: returns false for a null call or when this instance already holds a call, so a
     * second execute never enqueues twice.
     */
    public boolean execute(Call call) {
        if (call == null) {
            return false;
        }

        // 重复执行
        if (this.call != null) {
            return false;
        }

        this.call = call;
        call.enqueue(this);
        return true;
    }

    public void setRequest(HttpRequest request) {
        this.request = request;
    }
}
