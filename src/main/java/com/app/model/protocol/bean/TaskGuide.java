package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A task hint of a profile: its icon and where a tap on it goes.
 */
public class TaskGuide implements Serializable {
    private String profile_icon_url;
    /**
     * The address a tap on the profile_icon_url picture opens, as the server gives it.
     */
    private String profile_client_url;

    public String getProfile_icon_url() {
        return profile_icon_url;
    }

    public String getProfile_client_url() {
        return profile_client_url;
    }
}
