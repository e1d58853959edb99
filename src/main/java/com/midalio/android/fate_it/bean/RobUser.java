/*
 * Holds one user entry with avatar, type, nickname, money, sex and uid, each stored as given.
 */
package com.midalio.android.fate_it.bean;

public class RobUser {
    private String avatar;
    private int type;
    private String nickname;
    private int money;
    private int sex;
    private String uid;

    /**
     * The accessors are spelled getAvater/setAvater and getNickName/setNickName, while the fields
     * are avatar and nickname. A search by field name will miss them.
     */
    public String getAvater() {
        return avatar;
    }

    public int getMoney() {
        return money;
    }

    public String getNickName() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setAvater(String avater) {
        this.avatar = avater;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
