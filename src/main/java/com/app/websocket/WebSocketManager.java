package com.app.websocket;

/**
 * The app's live connection to its server. No part of the app in this build opens it, so it is
 * never connected.
 */
public class WebSocketManager {
    /**
     * The single instance is created with the class.
     */
    private static final WebSocketManager instance = new WebSocketManager();

    public static WebSocketManager getInstance() {
        return instance;
    }

    public boolean isConnected() {
        // Always false, so callers always see no connection.
        return false;
    }
}
