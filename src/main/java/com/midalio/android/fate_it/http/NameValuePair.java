package com.midalio.android.fate_it.http;

/**
 * 简单的Key Value POJO定义
 */
public class NameValuePair {

    /**
     * Plain mutable pair with no validation; either field may be null.
     */
    public String name;
    public String value;

}
