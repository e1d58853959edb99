package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A user's mount (a ride shown on the profile).
 */
public class Mount implements Serializable {
    private String image_url;
    private String click_url;

    public String getImage_url() {
        return image_url;
    }

    /**
     * Where a tap on the mount leads; read only.
     */
    public String getClick_url() {
        return click_url;
    }
}
