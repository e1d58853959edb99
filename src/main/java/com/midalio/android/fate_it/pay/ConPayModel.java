/*
 * Holds a pay type code and one int id for each of three payment channels, with plain getters and
 * setters. The fields are primitives, so an unset field reads as 0 rather than null, and callers
 * cannot tell it apart from a real id of 0.
 */
package com.midalio.android.fate_it.pay;

public class ConPayModel {
    private int alipayComId;
    private int paytype;
    private int unionpayComId;
    private int wechatComId;

    public int getAlipayComId() {
        return alipayComId;
    }

    public int getPaytype() {
        return paytype;
    }

    public int getUnionpayComId() {
        return unionpayComId;
    }

    public int getWechatComId() {
        return wechatComId;
    }

    public void setAlipayComId(int alipayComId) {
        this.alipayComId = alipayComId;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public void setUnionpayComId(int unionpayComId) {
        this.unionpayComId = unionpayComId;
    }

    public void setWechatComId(int wechatComId) {
        this.wechatComId = wechatComId;
    }
}
