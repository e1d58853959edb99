/*
 * Sends blocking HTTP requests through HttpURLConnection, passing each URL through
 * ApiClient.resolveUrl first. post writes a UTF-8 body and returns the whole reply as text;
 * getResponseHeader sends a HEAD request and returns only its content type. Android rejects
 * network calls on the main thread, so callers must run both on a worker thread.
 */
package com.midalio.android.fate_it.pay;

import com.midalio.android.fate_it.network.api.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP for the payment pages: a POST that returns the body, and the content type of a
 * URL. The named hosts resolve to the configured server.
 */
public class HttpUtils {

    public static String post(String url, String body, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.resolveUrl(url)).openConnection();
        // Connecting and reading may each take up to 20 seconds.
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
        }
        // Status codes below 400 read the normal stream; 400 and above read the error stream, so
        // an error reply comes back as text instead of an exception.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            // getErrorStream can return null when there is no error body.
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            // Runs even if reading throws, so the connection is always released.
            connection.disconnect();
        }
    }

    /** The Content-Type the URL answers a HEAD request with, or "" when it cannot be reached. */
    public static String getResponseHeader(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.resolveUrl(url)).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(10000);
            String type = connection.getContentType();
            connection.disconnect();
            // A missing Content-Type becomes "", the same value returned on failure.
            return type == null ? "" : type;
        } catch (IOException e) {
            return "";
        }
    }
}
