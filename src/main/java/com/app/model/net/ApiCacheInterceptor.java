package com.app.model.net;

import b.ac;
import b.h;
import b.q;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.aa;
import okhttp3.ab;
import okhttp3.ad;
import okhttp3.ae;
import okhttp3.w;
import okhttp3.x;

public class ApiCacheInterceptor implements w {

    @Override
    public ad intercept(w.a_2 chain) throws IOException {
        ab request = chain.a();
        // Only GET requests are served from the cache; any failure while reading the cache falls
        // through to the network.
        if (request.e().equals("GET")) {
            try {
                // The cache key is the full request URL, so query parameters are part of the key.
                byte[] bodyStr = HttpCacheModel.getInstance().hit(request.d().b().toString());
                if (bodyStr != null) {
                    return processed(bodyStr, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on a cache miss, a non-GET request, or a cache lookup error.
        ad response = chain.a(request);
        return response;
    }

    private ad processed(final byte[] data, ab request) {
        final ac source = q.a(new ByteArrayInputStream(data));
        ae body = new ae() {

            @Override
            public x contentType() {
                return x.b("application/json");
            }

            @Override
            public long contentLength() {
                return data.length;
            }

            @Override
            public h source() {
                return q.a(source);
            }
        };
        ad.a_2 builder = new ad.a_2();
        // The status is 299, which lies in the 2xx success range and sets a cache hit apart from a
        // real 200.
        builder.a(299);
        builder.a(request);
        builder.a(body);
        builder.a(aa.HTTP_1_1);
        // The message "cache" marks responses built here rather than fetched.
        builder.a("cache");
        ad response = builder.b();
        return response;
    }

}
