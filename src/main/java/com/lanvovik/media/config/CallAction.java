package com.lanvovik.media.config;

/**
 * Why a call ended, with the code a call-record message carries.
 */
public enum CallAction {
    /**
     * Codes travel in call-record messages, so they must not change. 6 and 8 are unused; each
     * REMOTE_ code is its local one plus 10 (REJECT 2, REMOTE_REJECT 12).
     */
    CANCEL(1), REJECT(2), HANGUP(3), BUSY_LINE(4), NO_RESPONSE(5), NETWORK_ERROR(7),
    OTHER_DEVICE_HAD_ACCEPTED(9), CALL_FAILED(10),
    REMOTE_CANCEL(11), REMOTE_REJECT(12), REMOTE_HANGUP(13), REMOTE_BUSY_LINE(14),
    REMOTE_NO_RESPONSE(15), REMOTE_NETWORK_ERROR(17);

    private final int code;

    CallAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The action of a code; CALL_FAILED for an unknown one. */
    public static CallAction fromCode(int code) {
        for (CallAction action : values()) {
            if (action.code == code) {
                return action;
            }
        }
        // Unknown codes fall back to a real action, so callers never receive null.
        return CALL_FAILED;
    }
}
