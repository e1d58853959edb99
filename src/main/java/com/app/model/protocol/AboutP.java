package com.app.model.protocol;

/**
 * What the product says about itself.
 */
public class AboutP extends BaseProtocol {
    /**
     * Null when the server sends no content; nothing sets a default.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
