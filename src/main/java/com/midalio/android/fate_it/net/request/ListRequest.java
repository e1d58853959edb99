/*
 * Fetches a JSON envelope and turns its data array into a list of typed objects for a
 * ListCallback. parseResponse finds the element class from the listener's generic type argument,
 * reads the body with readBody, and parses code, msg and data using the key fields. A code equal
 * to successCode leads to notifySuccess, which calls onBackgroundResult on the current thread and
 * then posts onResult to the main thread. Every other outcome goes through notifyFailure or
 * through readBody's own posted failure.
 */
package com.midalio.android.fate_it.net.request;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.Response;

import com.midalio.android.fate_it.http.HttpException;
import com.midalio.android.fate_it.net.HttpRequest;
import com.midalio.android.fate_it.http.TypedPair;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.TypeArgumentResolver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListRequest<T> extends HttpRequest {
    private ListCallback<T> listener;

    private String codeKey = "code";
    private String msgKey = "msg";
    private String dataKey = "data";
    private String customResponse;
    /**
     * Compared as a string with the parsed code: {"code":1} and {"code":"1"} both give "1" through
     * optString.
     */
    private String successCode = "1";
    /**
     * Set by readBody when the body could not be read and a -2 failure was already posted.
     */
    private boolean bodyReadFailed;

    public ListRequest(int method, String url, ListCallback<T> listener) {
        // No ResponseCallback is passed to the superclass. Results go to listener instead, and
        // deliverError is overridden to reach it.
        super(method, url, null);
        this.listener = listener;
    }

    public String getCustomResponse() {
        return customResponse;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public String getSuccessCode() {
        return successCode;
    }

    protected void notifyFailure(final String errCode, final String msg) {
        Log.d("http", "Failure  errCode = " + errCode + " msg = " + msg);
        if (listener == null) {
            //监听者为空就不会去调其他方法了
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(errCode, msg);
                }
            }
        });
    }

    protected void notifySuccess(final List<T> data) {
        if (listener == null) {
            //监听者为空就不会去调其他方法了
            return;
        }
        // Runs synchronously on the calling thread before onResult is posted, so it returns before
        // onResult is even queued.
        listener.onBackgroundResult(data);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(data);
                }
            }
        });
    }

    @Override
    public void deliverError(HttpException exception) {
        // Only the numeric code is kept, as a string, with an empty message.
        notifyFailure(String.valueOf(exception.getCode()), "");
    }

    @Override
    public void parseResponse(Response response) {
        if (response == null) return;
        // If the element class cannot be resolved, the request fails with -2 before the body is
        // read.
        Class data = TypeArgumentResolver.resolveTypeArgument(listener.getClass(), ListCallback.class);
        if (data == null) {
            notifyFailure(String.valueOf(-2), "解析失败");
            return;
        }
        // An empty body is reported as 404, unless readBody already reported a read failure.
        String tempResult = readBody(response);
        // A non-empty custom response replaces whatever body was read.
        if (!TextUtils.isEmpty(getCustomResponse())) {
            tempResult = getCustomResponse();
        }
        //异常返回处理，回调失败
        if (TextUtils.isEmpty(tempResult)) {
            if (!bodyReadFailed) {
                notifyFailure(String.valueOf(404), "网络超时");
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(tempResult);
            TypedPair<List<T>> typedPair = new TypedPair<>();
            if (jsonObject.has(getCodeKey())) {
                typedPair.code = jsonObject.optString(getCodeKey(), "-1");
            } else {
                // A body with no code key counts as success. For example, {"msg":"x"} gives code
                // "1" and reaches notifySuccess.
                typedPair.code = getSuccessCode();
            }
            typedPair.msg = jsonObject.optString(getMsgKey());
            try {
                // Each element is converted separately with Gson to the resolved class. Any
                // exception here, including a data value that is not an array (optJSONArray then
                // returns null), leaves typedPair.data as it was, and the code still decides the
                // outcome.
                if (jsonObject.has(dataKey)) {
                    JSONArray array = jsonObject.optJSONArray(dataKey);
                    List<T> models = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        models.add((T) GsonUtils.fromJson(array.get(i).toString(), data));
                    }
                    typedPair.data = models;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (typedPair.code.equals(getSuccessCode())) {
                notifySuccess(typedPair.data);
            } else {
                notifyFailure(typedPair.code, typedPair.msg);
            }

        } catch (Exception e) {
            // A body that cannot be parsed as a JSON object ends here with -2.
            notifyFailure(String.valueOf(-2), "解析失败");
        }
        if (response != null) {
            response.close();
        }
    }

    public String getCodeKey() {
        return codeKey;
    }

    protected String readBody(Response response) {
        String body = "";
        // Reset on each read, so an earlier failure does not hide a later empty body.
        bodyReadFailed = false;
        try {
            body = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            bodyReadFailed = true;
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailure(String.valueOf(-2), "解析失败");
                    }
                }
            });
        }
        Log.i("xchen-url_request", "url-request:--->" + body);
        return body;
    }
}
