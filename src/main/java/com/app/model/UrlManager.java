package com.app.model;

/**
 * The server address the app talks to.
 */
public class UrlManager {
    /**
     * The address as given; nothing here checks or changes it.
     */
    public String currentUrl;

    public UrlManager(String currentUrl) {
        this.currentUrl = currentUrl;
    }
}
