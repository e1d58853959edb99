package com.midalio.android.fate_it.net.request;

import java.util.List;

/**
 * onBackgroundResult runs on the parsing thread before onResult. onResult and onFailure are posted
 * to the main thread.
 */
public interface ListCallback<T> {

    /**
     * 成功的回调（子线程)
     *
     * @param data 返回的数据
     */
    default void onBackgroundResult(List<T> data) {
    }

    /**
     * 成功的回调(主线程）
     *
     * @param data 返回的数据
     */
    void onResult(List<T> data);

    /**
     * 失败的回调
     *
     * @param errCode 错误代码
     * @param message 错误信息
     */
    void onFailure(String errCode, String message);
}
