package com.midalio.android.fate_it.http;

/**
 * Adds an arbitrary typed payload to a name-value pair.
 */
public class TypedPair<T> extends NameValuePair {

    public T data;

}
