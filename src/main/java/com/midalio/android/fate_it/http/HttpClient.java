/*
 * Turns an HttpRequest into an OkHttp Request and enqueues it on one lazily created OkHttpClient
 * that every call shares. newCall builds the request, wraps the OkHttp Call in a RequestCall bound
 * to the HttpRequest, and starts it, so results arrive asynchronously through that RequestCall.
 * The client uses 20-second connect, read and write timeouts and has retry on connection failure
 * turned off.
 */
package com.midalio.android.fate_it.http;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public class HttpClient {


    private OkHttpClient client;

    public HttpClient() {
        client = createClient();

    }

    private static HttpClient instance;

    /**
     * Returns null for a null request; otherwise the returned RequestCall has already been
     * enqueued, so the caller must not call execute on it again.
     */
    public static RequestCall newCall(HttpRequest req) {
        if (req == null) {
            return null;
        }

        Request okReq = buildOkRequest(req);
        Call call = getInstance().getClient().newCall(okReq);

        RequestCall rCall = new RequestCall();
        rCall.setRequest(req);
        rCall.execute(call);

        return rCall;
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private static Request buildOkRequest(HttpRequest req) {
        if (req == null) {
            return null;
        }

        Request.Builder builder = new Request.Builder();
        String url = req.getUrl();
        // 0: GET
        if (req.method == 0) {
            String queryString = req.buildQueryString();
            if (!TextUtils.isEmpty(queryString)) {
                if (!url.contains("?")) {
                    url += "?";
                    url += queryString;
                } else {
                    if (url.endsWith("&")) {
                        url += queryString;
                    } else {
                        url += "&";
                        url += queryString;
                    }
                }
            }
        }
        builder.url(url);

        builder.tag(req.getTag());

        builder.headers(req.buildHeaders());
        // Only methods 0 and 1 are accepted; any other value throws here, before a Call is
        // created.
        switch (req.method) {
            case 0: // GET
                builder.get();
                break;

            case 1: // POST
                // Multipart wins over a text body, which wins over a form body, so a request with
                // both files and jsonBody sends only the multipart form.
                if (req.hasFiles() || req.hasStreams()) {
                    builder.post(req.buildMultipartBody());
                } else if (req.hasJsonBody()) {
                    builder.post(req.buildTextBody());
                } else {
                    builder.post(req.buildFormBody());
                }
                break;

            default:
                throw new RuntimeException("Unsupported http method.");
        }

        return builder.build();
    }

    /**
     * 创建client实例
     */
    private static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000, TimeUnit.MILLISECONDS);

        // 关闭底层重试
        builder.retryOnConnectionFailure(false);

        OkHttpClient client = builder.build();
        return client;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
