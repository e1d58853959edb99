package com.app.model.protocol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A speed-dating request as the server answers it: the waiting screen's texts and background, the
 * users shown while matching, and whether the user may wait in the background.
 */
public class SpeedDating implements Serializable {
    private String sub_title;
    /**
     * Whether the user may leave the waiting screen and wait in the background, sent as an int;
     * backend_wait_tip is its text.
     */
    private int backend_wait;
    private String backend_wait_tip;
    private String bg_url;
    private List<User> users;
    private List<String> contents;
    /** The user the asker is paired with, once the server has paired them. */
    private User matched_user;

    public String getSub_title() {
        return sub_title;
    }

    public int getBackend_wait() {
        return backend_wait;
    }

    public String getBackend_wait_tip() {
        return backend_wait_tip;
    }

    public String getBg_url() {
        return bg_url;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<String> getContents() {
        return contents;
    }

    /**
     * Null until the server has paired the asker with someone.
     */
    public User getMatched_user() {
        return matched_user;
    }
}
