/*
 * Holds a status code and a message with plain accessors.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * A plain answer: status 0 means done.
 */
public class ResponseStatus implements Serializable {
    /**
     * It is 0 until set, so an instance whose status was never filled reads as done.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
