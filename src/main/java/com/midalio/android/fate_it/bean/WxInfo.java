/*
 * Holds a boolean wechat_is_buy, the wechat and wechat_nick strings, and the wechat_price and
 * phone_price ints, each behind an accessor pair that keeps the underscore names.
 */
package com.midalio.android.fate_it.bean;

public class WxInfo {
    /**
     * False until set.
     */
    private boolean wechat_is_buy;
    private String wechat_nick;
    private int wechat_price;
    private int phone_price;
    private String wechat;

    public int getPhone_price() {
        return phone_price;
    }

    public void setPhone_price(int phone_price) {
        this.phone_price = phone_price;
    }

    /**
     * The boolean getter is isWechat_is_buy rather than getWechat_is_buy, following the bean rule
     * for boolean fields.
     */
    public boolean isWechat_is_buy() {
        return wechat_is_buy;
    }

    public void setWechat_is_buy(boolean wechat_is_buy) {
        this.wechat_is_buy = wechat_is_buy;
    }

    public int getWechat_price() {
        return wechat_price;
    }

    public void setWechat_price(int wechat_price) {
        this.wechat_price = wechat_price;
    }

    public String getWechat_nick() {
        return wechat_nick;
    }

    public void setWechat_nick(String wechat_nick) {
        this.wechat_nick = wechat_nick;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
