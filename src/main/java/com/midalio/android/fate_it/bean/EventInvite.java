/*
 * Holds the invitation fields, all filled through setters; with no constructor, the strings start
 * as null and msgType as 0.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * EventBus: an incoming voice (12) or video (13) invitation, with the sender shown on the invite screen.
 */
public class EventInvite implements Serializable {
    private String uid;
    private String name;
    private String avatar;
    private String photo;
    /**
     * 0 until set, which is neither invitation type.
     */
    private int msgType;
    /**
     * The gift is kept as text.
     */
    private String gift;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

}
