/*
 * Holds a user's profile fields (uid, age, height, weight, cityId, avatar, userDesc, nickname),
 * int status and isBusy values, and four prices split into vip and nVip variants for video and
 * voice. Identity rests on uid alone, so HashSet, HashMap keys or list.contains treat two beans
 * with the same uid as one, even when their prices or status differ. toString prints only some of
 * the fields.
 */
package com.midalio.android.fate_it.bean;

/**
 * Users are compared by uid alone in equals, and hashCode is derived from uid alone as well.
 */
public class VoiceBean {

    private String uid;
    private int status;
    private String age;
    private String height;
    private String weight;
    private String cityId;
    private String avatar;
    private String userDesc;
    /**
     * An int rather than a boolean; this class puts no limit on its values.
     */
    private int isBusy;
    private int vipVideoPrice;
    private int vipVoicePrice;
    /**
     * The n prefix, kept in getnVipVideoPrice and setnVipVideoPrice, separates these from the vip
     * prices above.
     */
    private int nVipVideoPrice;
    private int nVipVoicePrice;
    private String nickname;

    /**
     * Precondition: obj is a VoiceBean and this bean's uid is set; otherwise the cast throws
     * ClassCastException or uid.equals throws NullPointerException. A null uid on the argument
     * simply gives false.
     */
    @Override
    public boolean equals(Object obj) {
        VoiceBean bean= (VoiceBean) obj;
        return this.uid.equals(bean.getUid());
    }

    @Override
    public int hashCode() {
        // A null uid hashes to 0; any other uid gives its String hash, for example the same value
        // as "42".hashCode() for uid "42", so equal beans always share a hash.
        return uid == null ? 0 : uid.hashCode();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public int getIsBusy() {
        return isBusy;
    }

    public void setIsBusy(int isBusy) {
        this.isBusy = isBusy;
    }

    public int getVipVideoPrice() {
        return vipVideoPrice;
    }

    public void setVipVideoPrice(int vipVideoPrice) {
        this.vipVideoPrice = vipVideoPrice;
    }

    public int getVipVoicePrice() {
        return vipVoicePrice;
    }

    public void setVipVoicePrice(int vipVoicePrice) {
        this.vipVoicePrice = vipVoicePrice;
    }

    public int getnVipVideoPrice() {
        return nVipVideoPrice;
    }

    public void setnVipVideoPrice(int nVipVideoPrice) {
        this.nVipVideoPrice = nVipVideoPrice;
    }

    public int getnVipVoicePrice() {
        return nVipVoicePrice;
    }

    public void setnVipVoicePrice(int nVipVoicePrice) {
        this.nVipVoicePrice = nVipVoicePrice;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    /**
     * Prints uid, status, age, height, weight, cityId and avatar only; userDesc, isBusy, nickname
     * and the four prices are left out.
     */
    @Override
    public String toString() {
        return "VoiceBean{" +
                "uid='" + uid + '\'' +
                ", status=" + status +
                ", age='" + age + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", cityId='" + cityId + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
