/*
 * Answers GET requests from HttpCacheModel when it returns bytes for the request's URL, building a
 * JSON response in place of a network call. Every other request, and any GET that misses the cache
 * or throws during lookup, goes on down the chain unchanged.
 */
package com.app.model.net;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (request.method().equals("GET")) {
            try {
                // The key is the full URL string, query included, so URLs that differ only in
                // parameters are separate entries.
                byte[] bodyStr = HttpCacheModel.getInstance().hit(request.url().url().toString());
                if (bodyStr != null) {
                    return processed(bodyStr, request);
                }
            } catch (Exception e) {
                // A failing lookup is only printed, so the request falls through to the network
                // instead of failing.
                e.printStackTrace();
            }
        }
        Response response = chain.proceed(request);
        return response;
    }

    private Response processed(final byte[] data, Request request) {
        final Source source = Okio.source(new ByteArrayInputStream(data));
        ResponseBody body = new ResponseBody() {

            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json");
            }

            @Override
            public long contentLength() {
                return data.length;
            }

            @Override
            public BufferedSource source() {
                return Okio.buffer(source);
            }
        };
        Response.Builder builder = new Response.Builder();
        // Code 299 stays inside 2xx so OkHttp's isSuccessful still holds, while the code and the
        // "cache" message let callers tell this reply from a real one.
        builder.code(299);
        builder.request(request);
        builder.body(body);
        builder.protocol(Protocol.HTTP_1_1);
        builder.message("cache");
        Response response = builder.build();
        return response;
    }

}
