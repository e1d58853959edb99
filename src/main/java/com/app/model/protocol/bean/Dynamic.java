package com.app.model.protocol.bean;

/**
 * A post.
 */
public class Dynamic {
    private String content;
    private User user;

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }
}
