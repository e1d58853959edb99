/*
 * Holds one entry's author uid, nickname and avatar, plus its text, image list, like count and
 * time, as plain fields with getters and setters. Nothing links these fields, and like_num is
 * stored as given rather than counted.
 */
package com.midalio.android.fate_it.bean;

import java.util.List;

public class DynamicBean {
    private String avatar;
    private String dynamicId;
    private String dynamicIdNick;
    /**
     * getImglist returns this same list, and setImglist stores the caller's list. Changes made
     * through either reference therefore show up in both. The field is null until set.
     */
    private List<String> imglist;
    private int like_num;
    private String nickname;
    private String text;
    /**
     * time is a long with no unit fixed here; it reads as 0 when unset.
     */
    private long time;
    private String uid;
    public String getAvatar() {
        return avatar;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getDynamicIdNick() {
        return dynamicIdNick;
    }

    public List<String> getImglist() {
        return imglist;
    }

    public int getLike_num() {
        return like_num;
    }

    public String getNickname() {
        return nickname;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setDynamicIdNick(String dynamicIdNick) {
        this.dynamicIdNick = dynamicIdNick;
    }

    public void setImglist(List<String> imglist) {
        this.imglist = imglist;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
