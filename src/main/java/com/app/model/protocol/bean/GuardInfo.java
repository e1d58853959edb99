package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * Who guards a user, as the profile shows it.
 */
public class GuardInfo implements Serializable {
    /** The guard lists: the users one guards, and the users who guard one. */
    public static final String MY_GUARD = "my_guard";
    /**
     * Values that pick a guard list; they name lists, not fields of this class.
     */
    public static final String GUARD_ME = "guard_me";

    private String avatar_url;
    private String tag_url;
    private String click_url;
    /**
     * A plain int with no named values here; 0 when absent.
     */
    private int anonymous_status;

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getTag_url() {
        return tag_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public int getAnonymous_status() {
        return anonymous_status;
    }
}
