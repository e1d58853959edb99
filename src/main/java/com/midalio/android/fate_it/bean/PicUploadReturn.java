/*
 * Answer record read only through getters, with the URLs nested one level down in Data.
 */
package com.midalio.android.fate_it.bean;

import java.util.List;

/**
 * Answer of the picture upload: {code, message, data:{urls:[...]}}.
 */
public class PicUploadReturn {
    private int code;
    private String message;
    /**
     * Null when the answer has no data object, so check it before calling getUrls.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<String> urls;

        public List<String> getUrls() {
            return urls;
        }
    }
}
