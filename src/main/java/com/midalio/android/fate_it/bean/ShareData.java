/*
 * Plain holder for a share summary: qrcode and qrUrl strings, an int inviteNum and a float
 * allShareMoney, each with one getter and setter.
 */
package com.midalio.android.fate_it.bean;

public class ShareData {
    private String    qrcode;
    /**
     * Primitive fields default to 0 when never set, so a zero count or amount looks the same as a
     * missing one.
     */
    private int inviteNum;
    private String  qrUrl;
    private float allShareMoney;

    public float getAllShareMoney() {
        return allShareMoney;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setAllShareMoney(float allShareMoney) {
        this.allShareMoney = allShareMoney;
    }
    public String getQrcode() {
        return qrcode;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
