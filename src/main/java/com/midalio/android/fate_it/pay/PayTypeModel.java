/*
 * Same shape as ConPayModel, but each channel id is a list of ints, with plain accessors. Lists
 * are stored and returned by reference, so changes made through a getter's result alter this
 * object, and an unset list reads as null, not empty.
 */
package com.midalio.android.fate_it.pay;

import java.util.List;

public class PayTypeModel {
    private List<Integer> alipayComId;
    private int paytype;
    private List<Integer> unionpayComId;
    private List<Integer> wechatComId;

    public List<Integer> getAlipayComId() {
        return alipayComId;
    }

    public int getPaytype() {
        return paytype;
    }

    public List<Integer> getUnionpayComId() {
        return unionpayComId;
    }

    public List<Integer> getWechatComId() {
        return wechatComId;
    }

    public void setAlipayComId(List<Integer> alipayComId) {
        this.alipayComId = alipayComId;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public void setUnionpayComId(List<Integer> unionpayComId) {
        this.unionpayComId = unionpayComId;
    }

    public void setWechatComId(List<Integer> wechatComId) {
        this.wechatComId = wechatComId;
    }
}
