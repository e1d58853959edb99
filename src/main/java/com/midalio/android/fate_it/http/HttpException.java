/*
 * Checked exception handed to ResponseCallback.onFailure, carrying an integer code that stays 0
 * unless a constructor or setCode sets it.
 */
package com.midalio.android.fate_it.http;

public class HttpException extends Exception {


    public int code = 0;

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HttpException(String msg, int code) {
        super(msg);
        this.code = code;
    }
}
