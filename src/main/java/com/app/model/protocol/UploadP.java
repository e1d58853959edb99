package com.app.model.protocol;

/**
 * An uploaded file: its address on the server.
 */
public class UploadP extends BaseProtocol {
    /**
     * No setter: the address is read as the server sent it.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
