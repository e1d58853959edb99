package com.app.model.form;

import java.io.Serializable;

/**
 * Which user a screen is about, and where it was opened from.
 */
public class UserForm implements Serializable {
    public int userid;
    public String from;
    public String avatar_url;

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getFrom() {
        return from;
    }
}
