/*
 * Adds app-wide values to an HttpRequest before passing it to HttpClient.newCall. Common query
 * parameters from SignUtil are appended to the URL, and common headers are stored through
 * addParam, which buildHeaders later turns into HTTP headers. newCall always adds both;
 * newCallWithCommon adds the query parameters only when its flag is true.
 */
package com.midalio.android.fate_it.http;

import android.text.TextUtils;

import com.midalio.android.fate_it.http.sign.SignUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestHelper {

    /**
     * 添加公共参数
     * 每次请求都带上的
     */
    private static void appendCommonParams(HttpRequest httpRequest) {
        String finalUrl = httpRequest.getUrl();
        if (TextUtils.isEmpty(finalUrl)) {
            return;
        }

        String params = SignUtil.getCommonParams();
        if (TextUtils.isEmpty(params)) {
            return;
        }

        if (finalUrl.contains("?") == false) {
            finalUrl += "?";
        }
        if (finalUrl.endsWith("&") || finalUrl.endsWith("?")) {
            // 直接添加
        } else {
            finalUrl += "&";
        }

        if (params != null && params.indexOf("?") == 0) {
            params = params.substring(1);
        }

        finalUrl += params;
        httpRequest.setUrl(finalUrl);
    }

    /**
     * 添加公共Headers
     */
    private static void addCommonHeaders(HttpRequest httpRequest) {
        // Uses addParam rather than addHeader, so values go out raw as HTTP headers instead of
        // URL-encoded query pairs, and existing keys are overwritten.
        HashMap<String, String> headers = getCommonHeaders();
        if (headers != null) {
            if (headers.size() > 0) {
                Set<Map.Entry<String, String>> entries = headers.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String val = entry.getValue();
                    httpRequest.addParam(key, val);
                }
            }
        }
    }

    /**
     * 加公共参数和Headers
     */
    private static HttpRequest applyAllCommon(HttpRequest httpRequest) {
        if (httpRequest == null) {
            return null;
        }

        appendCommonParams(httpRequest); // 加公共参数
        addCommonHeaders(httpRequest); // 加公共Headers
        return httpRequest;
    }

    private static HttpRequest applyCommonIf(HttpRequest httpRequest, boolean isApi) {
        if (httpRequest == null) {
            return null;
        }

        if (isApi) {
            appendCommonParams(httpRequest); // Api时才加公共参数
        }
        addCommonHeaders(httpRequest); // 加公共Headers
        return httpRequest;
    }

    /**
     * 对于别的请求，可调用此函数增加公共参数
     */
    public static RequestCall newCall(HttpRequest httpRequest) {
        httpRequest = applyAllCommon(httpRequest);
        return HttpClient.newCall(httpRequest);
    }

    public static RequestCall newCallWithCommon(HttpRequest httpRequest, boolean appendParams) {
        httpRequest = applyCommonIf(httpRequest, appendParams);
        return HttpClient.newCall(httpRequest);
    }

    /**
     * Builds a new map on each call holding only the User-Agent value.
     */
    public static HashMap<String, String> getCommonHeaders() {
        HashMap<String, String> comHeader = new HashMap<>();
        comHeader.put("User-Agent", "JiuXuJinBao Android v1.0.3.8193");

        return comHeader;
    }
}
