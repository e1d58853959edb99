package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A post.
 */
public class Dynamic implements Serializable {
    private String content;
    private User user;

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }
}
