package com.app.model.form;

import java.io.Serializable;

/**
 * What a screen about a user is opened with: the user's id and where it was opened from.
 */
public class UserForm implements Serializable {
    private int userid;
    private String from;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
