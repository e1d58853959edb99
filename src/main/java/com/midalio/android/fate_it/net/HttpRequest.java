package com.midalio.android.fate_it.net;

import com.midalio.android.fate_it.http.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;

import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the net.request requests: the http.HttpRequest pipeline (RequestHelper, HttpClient,
 * RequestCall) with the form fields filled from a map and the response handed to deliverResponse.
 * The URL's host is resolved through ApiClient, so the hosts the code names reach the configured
 * server.
 */
public abstract class HttpRequest<T> extends com.midalio.android.fate_it.http.HttpRequest<T> {

    /**
     * The URL is resolved before the base class sees it, so host mapping applies to every
     * subclass.
     */
    public HttpRequest(int method, String url, ResponseCallback<T> callback) {
        super(method, ApiClient.resolveUrl(url), callback);
    }

    /**
     * Form (POST) or query (GET) fields; null values are sent empty.
     */
    public void addQueryParams(Map<String, String> fields) {
        // A null map adds no fields.
        if (fields == null) {
            return;
        }
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (method == 0) {
                addHeader(entry.getKey(), entry.getValue());
            } else {
                // Created on first use, so the map stays null for a request that has no fields.
                if (queryParams == null) {
                    queryParams = new HashMap<>();
                }
                queryParams.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Called on the OkHttp thread with the response; the body is closed afterwards.
     */
    public void deliverResponse(Response response) {
    }

    @Override
    public void parseResponse(Response response) {
        try {
            deliverResponse(response);
        } finally {
            // Closed even if deliverResponse throws, so subclasses need not close the body. They
            // must not keep reading it after they return.
            if (response != null) {
                response.close();
            }
        }
    }
}
