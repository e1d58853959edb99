package com.app.model.protocol;

/**
 * Settings the server gives every client.
 */
public class ClientConfigP extends BaseProtocol {
    /** How many users the service has. */
    private int user_num;

    /**
     * 0 when the field is missing.
     */
    public int getUser_num() {
        return user_num;
    }
}
