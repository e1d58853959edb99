package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A picture of a message: its address (big_url, shown full size) and size.
 */
public class Image implements Serializable {
    private String big_url;
    private int width;
    private int height;

    /**
     * Builds with only big_url; width and height stay 0 and have no getters.
     */
    public Image(String big_url) {
        this.big_url = big_url;
    }

    public String getBig_url() {
        return big_url;
    }
}
