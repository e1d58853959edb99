package com.app.model.net;

/**
 * Receives the result of a request on the main thread.
 */
public class RequestDataCallback<T> {
    /**
     * The answer: for a protocol type, an object carrying the server's error when it refused; null
     * when nothing usable came back.
     */
    public void dataCallback(T data) {
    }

    /** A step of a longer task: its code (a count, or -1 at the end) and what it gave. */
    public void dataCallback(int code, Object data) {
    }
}
