package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A notice the server asks the app to show: its title, content and a button that opens an
 * address (none: it only closes).
 */
public class TipPopup implements Serializable {
    private String title;
    private String content;
    private String button_text;
    /**
     * Null or empty means the button only closes the notice; button_text labels the button either
     * way.
     */
    private String client_url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getClient_url() {
        return client_url;
    }
}
