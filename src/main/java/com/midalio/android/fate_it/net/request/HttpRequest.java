/*
 * Turns a raw OkHttp response into a typed result for a ResponseCallback by parsing a JSON
 * envelope with code, message and data fields. deliverResponse resolves the callback's type
 * argument, reads the body and parses it with parseResponse. It then compares the parsed code with
 * the success code to choose onResponse or onFailure. deliverError re-submits the request on a
 * 404, up to three times, before reporting failure. Failures are posted with postToMain. A success
 * calls onAsyncResponse on the delivering thread before posting onResponse.
 */
package com.midalio.android.fate_it.net.request;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.Response;

import com.midalio.android.fate_it.http.HttpException;
import com.midalio.android.fate_it.http.RequestHelper;
import com.midalio.android.fate_it.http.TypedPair;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.TypeArgumentResolver;

import org.json.JSONObject;

public class HttpRequest<T> extends com.midalio.android.fate_it.net.HttpRequest {

    private String codeKey = "code";
    private String messageKey = "message";  //注意！如果后台定义走了常规，而不是返回message，那么这里要传递Null对象
    private String dataKey = "data";
    /**
     * Compared as a string with the parsed code. A response without a code key is given this value
     * and so counts as success.
     */
    private String successCode = "1";
    /**
     * Counts re-submissions of this instance and is never reset, so the fourth 404 reaches the
     * listener.
     */
    private int retryCount = 0;
    protected final ResponseCallback listener;

    public HttpRequest(int method, String url, ResponseCallback listener) {
        super(method, url, null);
        this.listener = listener;
    }

    private boolean retry() {
        if (retryCount >= 3) {
            return false;
        } else {
            retryCount++;
            RequestHelper.newCallWithCommon(this, false);
            return true;
        }
    }

    public String getSuccessCode() {
        return successCode;
    }

    protected void notifyFailure(final String code, final String message) {
        if (listener == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(code, message);
                }
            }
        });
    }

    protected void notifyResponse(final TypedPair<T> pair) {
        if (listener == null) {
            return;
        }
        // Runs on the delivering thread before onResponse is posted, so both receive the same data
        // object.
        listener.onAsyncResponse(pair.data);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResponse(pair.data);
                }
            }
        });
    }

    public TypedPair<T> parseResponse(String body, Class<T> clazz) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            final TypedPair<T> pair = new TypedPair<>();
            pair.code = getSuccessCode();
            if (!TextUtils.isEmpty(getCodeKey()) && jsonObject.has(getCodeKey())) {
                pair.code = jsonObject.optString(getCodeKey());
            }
            pair.message = null;
            if (!TextUtils.isEmpty(getMessageKey()) && jsonObject.has(getMessageKey())) {
                pair.message = jsonObject.optString(getMessageKey());
            }
            boolean hasData = false;
            if (!TextUtils.isEmpty(dataKey) && jsonObject.has(dataKey)) {
                hasData = true;
            }

            // A String target keeps the text as it is. When a data key is present and the code key
            // is non-empty, the field is read with optString, so {"code":"1","data":{"id":5}}
            // yields {"id":5} as text. Otherwise the whole body becomes the data.
            if (clazz.getSimpleName().equals("String")) {
                try {
                    if (hasData && !TextUtils.isEmpty(getCodeKey())) {
                        pair.data = (T) jsonObject.optString(dataKey);
                    } else {
                        pair.data = (T) body;
                    }
                } catch (Exception e) {
                    pair.data = null;
                }
                return pair;
            } else {
                // Other targets are deserialized from the data field's text when that field is
                // present, and otherwise from the whole body.
                String data = body;
                if (hasData) {
                    data = jsonObject.optString(dataKey);
                }
                pair.data = GsonUtils.fromJson(data, clazz);
                return pair;
            }
        } catch (Exception e) {
            // Reached when the body is not JSON or deserialization threw. Only a String target
            // with no code key accepts the raw body as a success. Everything else returns null,
            // which deliverResponse reports as -2.
            if (clazz.getSimpleName().equals("String") && TextUtils.isEmpty(getCodeKey())) {
                TypedPair<T> pair = new TypedPair<T>();
                pair.code = getSuccessCode();
                pair.data = (T) body;
                return pair;
            } else {
                //解析失败
                return null;
            }
        }
    }

    @Override
    public void deliverError(HttpException error) {
        // Only 404 is retried. retry returns false once the limit is hit, so the failure falls
        // through to the listener.
        if (error.getCode() == 404) {
            if (retry())
                return;
        }
        String message = error.getCode() == 404 ? "网络超时" : "";
        notifyFailure(String.valueOf(error.getCode()), message);
    }

    public String getCodeKey() {
        return codeKey;
    }

    @Override
    public void deliverResponse(Response response) {
        if (response == null) {
            return;
        }
        if (listener == null) return;
        // A null result is reported as -2 before the body is read.
        Class<T> clazz = (Class<T>) TypeArgumentResolver.resolveTypeArgument(listener.getClass(),
                ResponseCallback.class);
        if (clazz == null) {
            notifyFailure(String.valueOf(-2), "没有传入泛型的类型");
            return;
        }

        final String body = readBody(response);
        String responseBody = body;
        // When non-empty, the override replaces the network body for parsing, but the body is
        // still read first.
        if (!TextUtils.isEmpty(getResponseOverride())) {
            responseBody = getResponseOverride();
        }
        Log.d("xxxx", "url=" + url + " response=" + responseBody);
        if (TextUtils.isEmpty(responseBody)) {
            notifyFailure(String.valueOf(-2), "解析失败");
            return;
        }

        final TypedPair<T> pair = parseResponse(responseBody, clazz);
        if (pair == null) {
            notifyFailure(String.valueOf(-2), "解析失败");
            return;
        }
        String code = pair.code;
        // A present but empty code becomes -1 and is reported as a failure.
        if (TextUtils.isEmpty(code)) {
            code = "-1";
        }
        if (code.equals(getSuccessCode())) {
            notifyResponse(pair);
        } else {
            notifyFailure(code, pair.message);
        }
    }

    /**
     * On a read error "" is returned, which deliverResponse reports as -2 once.
     */
    protected String readBody(Response response) {
        try {
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getResponseOverride() {
        return responseOverride;
    }

    private String responseOverride;
}
