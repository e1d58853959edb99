/*
 * Holds an int amount plus a uid, two nicknames, a time and an avatar as plain fields with getters
 * and setters.
 */
package com.midalio.android.fate_it.bean;

public class LastRedBag {
    private int hongbao;
    private String uid;
    private String nickname;
    private String othernickname;
    private String time;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    /**
     * getMoney and setMoney read and write the field named hongbao; that field has no accessor
     * under its own name, so these two methods are the only way in.
     */
    public int getMoney() {
        return hongbao;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOthernickname() {
        return othernickname;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMoney(int hongbao) {
        this.hongbao = hongbao;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOthernickname(String othernickname) {
        this.othernickname = othernickname;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
