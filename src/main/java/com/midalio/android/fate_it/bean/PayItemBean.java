/*
 * Holds one payment option: an amount num, a channel code, a display name and description, and a
 * type code. Each has a plain getter and setter with no validation, and the int fields stay 0
 * until set.
 */
package com.midalio.android.fate_it.bean;

public class PayItemBean {
    private int num;
    private int payChannel;
    private String payDes;
    private String payName;
    private int type;

    public int getNum() {
        return num;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public String getPayDes() {
        return payDes;
    }

    public String getPayName() {
        return payName;
    }

    public int getType() {
        return type;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayDes(String payDes) {
        this.payDes = payDes;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
