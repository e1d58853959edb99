/*
 * Sends requests to the configured server and hands back typed results. get, post and upload each
 * build an OkHttp request whose URL comes from url(), then pass it to send. send queues the call
 * on OkHttp's threads and records its time in HttpLogStatistics. On an answer, parse reads the
 * envelope into the caller's type; on failure the result is null. deliver then posts the result to
 * the callback on the main thread.
 */
package com.app.model.net;

import android.os.Handler;
import android.os.Looper;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.app.util.MLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the app's server. Each request carries the session id ("sid") of the signed-in
 * user; the answer's envelope {"code","message","data"} is read into the caller's type and handed
 * to its callback on the main thread.
 */
public class HTTPCaller {
    private static final String TAG = "HTTPCaller";
    private static HTTPCaller instance;

    /**
     * One client serves every request; a connect over 15 s or a read over 30 s ends in onFailure,
     * so the callback gets null.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper, so deliver runs callbacks on the main thread, not on OkHttp's
     * threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static HTTPCaller Instance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    /** GET path (which may hold a query). */
    public <T> void get(Class<T> type, String path, RequestDataCallback<T> callback) {
        send(new Request.Builder().url(url(path)).build(), type, callback);
    }

    /** POST of a form. */
    public <T> void post(Class<T> type, String path, List<NameValuePair> params, RequestDataCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair pair : params) {
                // A null value is sent as an empty field rather than left out.
                form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        send(new Request.Builder().url(url(path)).post(form.build()).build(), type, callback);
    }

    /** POST of a file (part "file") with the params beside it. */
    public <T> void upload(Class<T> type, String path, List<NameValuePair> params, File file, RequestDataCallback<T> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (NameValuePair pair : params) {
                body.addFormDataPart(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        // The file goes as raw bytes under the part name "file", with its own file name.
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        send(new Request.Builder().url(url(path)).post(body.build()).build(), type, callback);
    }

    private HttpUrl url(String path) {
        String base = RuntimeData.getInstance().getAppConfig().getServerUrl();
        // A leading slash is added when missing, e.g. "user/info" becomes base + "/user/info".
        HttpUrl url = HttpUrl.parse(base + (path.startsWith("/") ? path : "/" + path));
        String sid = BaseRuntimeData.getInstance().getSid();
        // sid is appended only when set and non-empty; any query already in the path is kept.
        return sid == null || sid.isEmpty() ? url : url.newBuilder().addQueryParameter("sid", sid).build();
    }

    private <T> void send(final Request request, final Class<T> type, final RequestDataCallback<T> callback) {
        // Taken before enqueue, so the recorded time includes any wait in OkHttp's queue.
        final long start = System.currentTimeMillis();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only a request that got no answer at all (network error, timeout) counts as
                // failed.
                HttpLogStatistics.instance().record(request.url().encodedPath(), false, System.currentTimeMillis() - start);
                MLog.e(TAG, request.url().encodedPath() + ": " + e);
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any answer counts as a success in the statistics, even an error status or an
                // unreadable body.
                HttpLogStatistics.instance().record(request.url().encodedPath(), true, System.currentTimeMillis() - start);
                T result = null;
                try {
                    // A body that can't be parsed is logged, and the callback gets null.
                    result = parse(type, response.body().string());
                } catch (Exception e) {
                    MLog.e(TAG, request.url().encodedPath() + ": " + e);
                } finally {
                    // Closing releases the connection, whether or not parsing succeeded.
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    private <T> T parse(Class<T> type, String body) throws Exception {
        // With no type, the callback gets null even when the server answered.
        if (type == null) {
            return null;
        }
        JsonObject envelope = new JsonParser().parse(body).getAsJsonObject();
        // A missing code is read as success.
        int code = envelope.has("code") ? envelope.get("code").getAsInt() : BaseProtocol.ERROR_NONE;
        JsonElement message = envelope.get("message");
        JsonElement data = envelope.get("data");
        T result = null;
        // Only an object in data is mapped; an array, a primitive or no data leaves result null.
        if (data != null && data.isJsonObject()) {
            result = gson.fromJson(data, type);
        }
        // A protocol type still gets an empty instance, so the caller sees the code and message,
        // e.g. {"code":401,"message":"x"} yields an object whose getError_code() is 401.
        if (result == null && BaseProtocol.class.isAssignableFrom(type)) {
            result = type.newInstance();
        }
        if (result instanceof BaseProtocol) {
            ((BaseProtocol) result).setError(code, message == null || message.isJsonNull() ? "" : message.getAsString());
        }
        return result;
    }

    private <T> void deliver(final RequestDataCallback<T> callback, final T result) {
        // Without a callback the request is still sent and recorded; its result is dropped.
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.dataCallback(result);
            }
        });
    }
}
