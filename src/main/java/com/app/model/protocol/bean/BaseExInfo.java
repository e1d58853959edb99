package com.app.model.protocol.bean;

/**
 * Extra switches of an app build.
 */
public class BaseExInfo {
    /** True when the build has no assistant (customer-service) entry. */
    private boolean hide_assistant;

    /**
     * False by default, so a build keeps the assistant entry unless told to hide it.
     */
    public boolean isHideAssistant() {
        return hide_assistant;
    }

    public void setHideAssistant(boolean hideAssistant) {
        this.hide_assistant = hideAssistant;
    }
}
