package com.midalio.android.fate_it.http;

import java.io.InputStream;

/**
 * 用于描述输入的数据流
 */
public class StreamPart {
    /**
     * mime类型
     */
    public String mimeType;
    /**
     * 输入流
     */
    public InputStream stream;
    /**
     * 数据长度
     */
    public long length;
}
