package com.app.model.form;

import java.io.Serializable;

/**
 * Which user a screen is about, and where it was opened from.
 */
public class UserForm implements Serializable {
    public int userid;
    public String from;

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getFrom() {
        return from;
    }
}
