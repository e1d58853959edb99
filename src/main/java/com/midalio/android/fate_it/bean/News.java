/*
 * Holds two int amounts, a nickname and an int time through plain accessors, with the ints reading
 * 0 and the nickname null until set. time is an int rather than a long, so it is limited to the
 * int range.
 */
package com.midalio.android.fate_it.bean;

public class News {

    private int money;
    private int ycoin;
    private String nickname;
    private int time;
    public int getMoney() {
        return money;
    }

    public int getYcoin() {
        return ycoin;
    }

    public String getNickname() {
        return nickname;
    }

    public int getTime() {
        return time;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setYcoin(int ycoin) {
        this.ycoin = ycoin;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTime(int time) {
        this.time = time;
    }

}
