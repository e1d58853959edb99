package com.app.model;

/**
 * A callback with an int result (for a dialog: 1 confirmed, 0 cancelled).
 */
public interface CustomerCallback {
    void customerCallback(int flag);
}
