package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * How close two users are: the value, its text and level, an animation and the address that
 * explains it.
 */
public class IntimacyInfo implements Serializable {
    /**
     * intimacy is the number; intimacy_text and describe are the server's wording, shown as is.
     */
    private int intimacy;
    private String intimacy_text;
    private String describe;
    private String svga_url;
    private String click_url;

    public int getIntimacy() {
        return intimacy;
    }

    public String getIntimacy_text() {
        return intimacy_text;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * The animation to play, in the SVGA format.
     */
    public String getSvga_url() {
        return svga_url;
    }

    public String getClick_url() {
        return click_url;
    }
}
