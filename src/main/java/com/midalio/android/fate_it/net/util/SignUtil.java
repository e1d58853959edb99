/*
 * Performs blocking POST requests with HttpURLConnection and returns the response text, and builds
 * query strings from maps. postString and postStream both end in postStreamWithType. That method
 * sends the optional shared userAgent and content type, copies the request stream and then reads
 * the reply.
 */
package com.midalio.android.fate_it.net.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class SignUtil {

    /**
     * When non-null, sent as the User-Agent header on every POST made here.
     */
    public static String userAgent;

    private static void applyUserAgent(HttpURLConnection connection) {
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
    }

    private static String readAll(BufferedReader bis) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line = null;
        // Every line ending is replaced by a single newline, including after the last line;
        // postStreamWithType then drops that final newline.
        while ((line = bis.readLine()) != null) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    /**
     * Keys and values are appended unchanged in map iteration order, so {a=1, b=2} gives
     * "?a=1&b=2". A null or empty map gives "".
     */
    public static String buildQuery(Map<String, String> params) {
        if (params == null || params.size() == 0) return getEmptyString();
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (String key : params.keySet()) {
            builder.append(first ? "?" : "&");
            if (first) {
                first = false;
            }
            builder.append(key);
            builder.append("=");
            builder.append(params.get(key));
        }
        return builder.toString();
    }

    public static String getEmptyString() {
        return "";
    }

    public static String postString(String urlString, String content) throws IOException {
        // The string is encoded with the platform default charset.
        return postStream(new URL(urlString), new ByteArrayInputStream(content.getBytes()));
    }

    public static String postStream(URL url, InputStream requestBody) throws IOException {
        return postStreamWithType(url, requestBody, null);
    }

    public static String postStreamWithType(URL url, InputStream requestBody, String type) throws IOException {
        String body = getEmptyString();
        URLConnection urlConnection = url.openConnection();

        HttpURLConnection httpConn = (HttpURLConnection) urlConnection;

        applyUserAgent(httpConn);

        httpConn.setRequestMethod("POST");
        urlConnection.setDoOutput(true);
        urlConnection.setRequestProperty("connection", "close");

        if (type != null) {
            urlConnection.setRequestProperty("Content-Type", type);
        }
        // Opening the connection and getting the output stream happen outside the try, so their
        // IOExceptions reach the caller.
        OutputStream out = urlConnection.getOutputStream();
        BufferedReader bis = null;
        try {
            // From here on, any error is swallowed and the method returns body, which stays ""
            // unless readAll finished.
            copyStream(requestBody, out);
            if (out != null) out.close();
            urlConnection.connect();
            if (urlConnection.getInputStream() != null) {
                bis = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()), 512);
            }
            if (bis != null) {
                body = readAll(bis);
                if (body.endsWith("\n"))
                    body = body.substring(0, body.length() - 1);
                bis.close();
            }
        } catch (Throwable e) {
            // 请求失败时忽略异常，返回已读取的内容
        }
        return body;
    }

    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[512];
        int bytesRead = 1;
        // Copies in 512-byte chunks until a read returns zero or -1.
        while (bytesRead > 0) {
            bytesRead = inputStream.read(buffer);
            if (bytesRead <= 0) continue;
            outputStream.write(buffer, 0, bytesRead);
        }
    }
}
