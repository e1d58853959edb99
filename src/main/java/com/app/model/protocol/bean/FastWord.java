package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A saved phrase: one of the app's (is_system), or one the user added.
 */
public class FastWord implements Serializable {
    private int id;
    private String content;
    private boolean is_system;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    /**
     * False by default, so a phrase counts as the user's own unless marked.
     */
    public boolean isIs_system() {
        return is_system;
    }
}
