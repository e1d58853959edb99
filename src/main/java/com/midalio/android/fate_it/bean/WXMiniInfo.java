/*
 * Holds string parameters for a WeChat mini program request (openAppId, reqPath and reqUserName)
 * together with order fields, all behind plain accessors with no checks.
 */
package com.midalio.android.fate_it.bean;

public class WXMiniInfo {
    private String openAppId;
    private String reqPath;
    private String reqUserName;
    //订单号
    private String orderNo;
    //金额
    private String money;
    //内容
    private String body;


    public String getOpenAppId() {
        return openAppId;
    }

    public void setOpenAppId(String openAppId) {
        this.openAppId = openAppId;
    }

    public String getReqPath() {
        return reqPath;
    }

    public void setReqPath(String reqPath) {
        this.reqPath = reqPath;
    }

    public String getReqUserName() {
        return reqUserName;
    }

    public void setReqUserName(String reqUserName) {
        this.reqUserName = reqUserName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
