package com.app.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * The answer of a third-party page or SDK: its data and where it says to go next.
 */
public interface WeexCallback {
    /**
     * data is null when a DownloadCallback's download failed; check it before use.
     */
    void weexCallback(String data, JSONObject redirect);
}
