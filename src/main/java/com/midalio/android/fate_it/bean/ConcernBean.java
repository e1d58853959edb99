/*
 * Holds one user's profile summary as plain fields with getters and setters. Several accessors are
 * named differently from their fields, so JSON keys must match the field names, not the accessor
 * names.
 */
package com.midalio.android.fate_it.bean;

public class ConcernBean {
    private int age;
    private String avatar;
    private String cityId;
    private int isFollow;
    private String lexCityId;
    private String nickname;
    private int photoNum;
    private int sex;
    /**
     * uid is a String here, unlike the long uid in ChatMessage, so comparing the two needs a
     * conversion.
     */
    private String uid;
    private int isOnline;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCityId() {
        return cityId;
    }

    public int getIsOnline() {
        return isOnline;
    }

    /**
     * getIs_follow and setIs_follow read and write isFollow. Likewise getLocation maps to
     * lexCityId, getName to nickname and getPicCount to photoNum.
     */
    public int getIs_follow() {
        return isFollow;
    }

    public String getLocation() {
        return lexCityId;
    }

    public String getName() {
        return nickname;
    }

    public int getPicCount() {
        return photoNum;
    }

    public int getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setIs_follow(int is_follow) {
        isFollow = is_follow;
    }

    public void setLocation(String lexCityId) {
        this.lexCityId = lexCityId;
    }

    public void setName(String nickname) {
        this.nickname = nickname;
    }

    public void setPicCount(int photoNum) {
        this.photoNum = photoNum;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
