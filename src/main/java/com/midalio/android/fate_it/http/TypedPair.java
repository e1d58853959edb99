package com.midalio.android.fate_it.http;

/**
 * Adds an arbitrary typed payload to a name-value pair.
 */
public class TypedPair<T> extends NameValuePair {

    public T data;
    /** The envelope's result code and its text: "message" for objects, "msg" for lists. */
    public String code;
    public String message;
    public String msg;

}
