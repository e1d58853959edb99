/*
 * Splits a URL at its first '?' into the base and a filtered query string, and turns a query
 * string into a sorted key-value map. dealUrl drops malformed parameters, and getMapFromString
 * then reads whatever remains.
 */
package com.midalio.android.fate_it.pay;

import android.text.TextUtils;

import java.util.TreeMap;

public class DealedUrl {
    public String url;  //url字符串
    public String params; //get请求参数


    /**
     * Throws on a null argument; without a '?' the whole input becomes url and params is empty.
     * Example: "h/p?a=1&b&c=2=3&d=" gives url "h/p" and params "a=1", because b, c=2=3 and d= do
     * not split into exactly two parts.
     */
    public static DealedUrl dealUrl(String _url) {
        DealedUrl urlStructure = new DealedUrl();
        if(!_url.contains("?")){

            urlStructure.url = _url;
            urlStructure.params = "";
            return urlStructure;
        }
        String params = _url.substring(_url.indexOf("?") + 1);
        String url = _url.substring(0, _url.indexOf("?"));
        String[] splits = params.split("&");
        StringBuilder groups = new StringBuilder();
        for (String split : splits) {
            if (split.split("=").length == 2) {
                String s = split.split("=")[0];
                groups.append(split);
                groups.append("&");
            }
        }
        // Removes the trailing '&' the loop leaves; skipped when no pair survived, so params can
        // be empty.
        if (groups.length() > 0) {
            groups.deleteCharAt(groups.length() - 1);
        }
        urlStructure.url = url;
        urlStructure.params = groups.toString();
        return urlStructure;
    }

    /**
     * Unlike dealUrl, accepts pairs with extra '=' signs and keeps only the text between the first
     * and second one, so "c=2=3" maps c to "2"; a repeated key keeps its last value.
     */
    public static TreeMap<String, String> getMapFromString(String paramsStr) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        if (TextUtils.isEmpty(paramsStr)) {
            return treeMap;
        }
        String[] split = paramsStr.split("&");
        for (String s : split) {
            String[] split1 = s.split("=");
            if (split1.length >= 2) {
                treeMap.put(split1[0], split1[1]);
            }
        }
        return treeMap;
    }
}
