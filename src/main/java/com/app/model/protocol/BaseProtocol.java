package com.app.model.protocol;

import com.app.model.protocol.bean.TipPopup;

import java.io.Serializable;

/**
 * An answer of the server: the envelope's code and message (code 1 = success) beside the data
 * fields of the subclass.
 */
public class BaseProtocol implements Serializable {
    public static final int ERROR_NONE = 1;
    /** The session id is unknown to the server (signed out there, or the server forgot it). */
    public static final int ERROR_NOT_SIGNED_IN = 401;
    /** The answer carries a notice to show (tip_popup) instead of a message. */
    public static final int ERROR_TIP_POPUP = -2;

    /**
     * transient, so Gson neither reads nor writes them; HTTPCaller sets them from the envelope.
     * After Java deserialization they read 0 and null, not success and "".
     */
    private transient int code = ERROR_NONE;
    private transient String message = "";
    private TipPopup tip_popup;

    public boolean isErrorNone() {
        return code == ERROR_NONE;
    }

    public int getError_code() {
        return code;
    }

    public String getError_reason() {
        return message;
    }

    public void setError_code(int code) {
        this.code = code;
    }

    public TipPopup getTip_popup() {
        return tip_popup;
    }

    public void setError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
