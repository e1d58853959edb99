/*
 * Holds one user entry for a listing: profile strings, location fields, a tag list, a time label
 * and three int flags, with getters and setters. Several accessors map to differently named
 * fields: city to lexCityId, province to lexProvinceId, gender to genderId, is_online to status
 * and is_sayHi to is_sayhello. Three getters apply rules instead of returning the field as is:
 * getCity falls back to the province, getTagList blanks some values and getTimeDes supplies a
 * default label.
 */
package com.midalio.android.fate_it.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String  age;
    private String  avatar;
    private String  birthday;
    /**
     * Separate from lexCityId: setCity and getCity use lexCityId, and only getCityId and setCityId
     * touch this field.
     */
    private String  cityId;
    private String  constellationId;
    private String  distance;
    private String  genderId;
    private String  height;
    private String  lexCityId;
    private String  lexProvinceId;
    private String  nickname;
    private String  status;
    private String  tagList;
    private String  timeDes;
    private String  uid;
    private String  weight;
    private int     isBusy;
    private int     is_sayhello;
    private int     type;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Example: lexCityId "" and lexProvinceId "P" return "P", and lexCityId "C" returns "C"
     * whatever the province. When both are null the result is null, since getProvince returns the
     * raw field.
     */
    public String getCity() {
        if (TextUtils.isEmpty(lexCityId)) {
            return getProvince();

        }
        return lexCityId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getConstellationId() {
        return constellationId;
    }

    public String getDistance() {
        return distance;
    }

    public String getGender() {
        return genderId;
    }

    public String getHeight() {
        return height;
    }

    public int getIsBusy() {
        return isBusy;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProvince() {
        return lexProvinceId;
    }

    public String getTagList() {
        // Returns the empty string, never null, when tagList is null, empty or contains the
        // substring "此人"; otherwise the stored text comes back unchanged.
        if (TextUtils.isEmpty(tagList) || tagList.contains("此人")) {
            return "";
        }
        return tagList;
    }

    public String getTimeDes() {
        // A null or empty timeDes reads back as the fixed text "2分钟前", so callers never see null
        // here; setTimeDes stores whatever it is given.
        return TextUtils.isEmpty(timeDes) ? "2分钟前" : timeDes;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Returns the status string despite the name; setIs_online writes the same field.
     */
    public String is_online() {
        return status;
    }

    public int is_sayHi() {
        return is_sayhello;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCity(String city) {
        this.lexCityId = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setConstellationId(String constellationId) {
        this.constellationId = constellationId;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setGender(String gender) {
        this.genderId = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIsBusy(int isBusy) {
        this.isBusy = isBusy;
    }

    public void setIs_online(String is_online) {
        this.status = is_online;
    }

    public void setIs_sayHi(int is_sayhi) {
        this.is_sayhello = is_sayhi;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProvince(String province) {
        this.lexProvinceId = province;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public void setTimeDes(String timeDes) {
        this.timeDes = timeDes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
