package com.app.model.form;

import java.io.Serializable;

/**
 * Which user a screen is about, and where it was opened from.
 */
public class UserForm implements Serializable {
    public int userid;
    public String from;
    /** What the screen does first ("gift": a chat opens its gift panel). */
    public String action;
    private String nickname;
    private String avatar_url;

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getFrom() {
        return from;
    }

    public String getNickName() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }
}
