package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The state of a user's real-name (ID card) verification: auth -1 none, 0 in review, 1 passed, 2 refused; description tells it.
 */
public class UploadIdCard extends BaseProtocol {
    private int auth;
    private String description;

    /**
     * One of -1, 0, 1 or 2 as the class comment lists; description is the server's text for it.
     */
    public int getAuth() {
        return auth;
    }

    public String getDescription() {
        return description;
    }
}
