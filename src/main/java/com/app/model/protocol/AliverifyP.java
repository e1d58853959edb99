package com.app.model.protocol;

/**
 * The result of a face verification: status 1 passed, 2 refused, else not finished.
 */
public class AliverifyP extends BaseProtocol {
    private int status;

    public int getStatus() {
        return status;
    }

    /** The query itself succeeded. */
    public boolean isSuccess() {
        return isErrorNone();
    }
}
