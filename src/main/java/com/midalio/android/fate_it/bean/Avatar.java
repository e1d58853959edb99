/*
 * Pairs an avatar string with an integer pid through plain accessors; pid reads 0 until set, and
 * nothing is validated.
 */
package com.midalio.android.fate_it.bean;

public class Avatar {

    private String avatar;
    private int pid;

    public String getAvatar() {
        return avatar;
    }

    public int getPid() {
        return pid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
