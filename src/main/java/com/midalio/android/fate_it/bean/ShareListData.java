/*
 * Plain holder for one row of a share list: avatar, nickname and uid strings plus a float income,
 * with a getter and setter each and no logic.
 */
package com.midalio.android.fate_it.bean;

public class ShareListData {
    private String avatar;
    /**
     * Defaults to 0.0f when never set.
     */
    private float income;
    private String nickname;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public float getIncome() {
        return income;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIncome(float income) {
        this.income = income;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
