/*
 * Holds one listed user's profile as strings plus two ints, isFollow and photoNum, read and
 * written through plain accessors with no checks.
 */
package com.midalio.android.fate_it.bean;

public class BlackListBean {

    /**
     * age and sex are Strings, so no numeric or enum conversion happens here; callers parse them
     * as needed.
     */
    private String age;
    private String avatar;
    /**
     * cityId and lexCityId are two independent strings; neither is derived from the other.
     */
    private String cityId;
    /**
     * isFollow is an int, not a boolean, so callers compare it to a value; it reads 0 when never
     * set, as does photoNum.
     */
    private int isFollow;
    private String lexCityId;
    private String nickname;
    private int photoNum;
    private String sex;
    private String uid;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCityId() {
        return cityId;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public String getLexCityId() {
        return lexCityId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setLexCityId(String lexCityId) {
        this.lexCityId = lexCityId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
