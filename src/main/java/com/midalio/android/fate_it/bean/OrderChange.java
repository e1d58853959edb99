/*
 * Holds one change to an order, namely text, status, order id, change time, channel name and three
 * receiver ints, through getters and setters with no checks. The ints and the long read 0 and the
 * strings null until set.
 */
package com.midalio.android.fate_it.bean;

public class OrderChange {

    private String text;
    /**
     * The status accessors are spelled getoStatus and setoStatus with a lower-case o, following
     * the field name.
     */
    private int oStatus;
    private String orderId;
    private int receiverVerCode;
    /**
     * changeTime is a long, unlike the int times in OrderStatus.
     */
    private long changeTime;
    private String agoraChannel;
    private int receiverFacesocre;
    private int receiverOs;

    public String getAgoraChannel() {
        return agoraChannel;
    }

    public long getChangeTime() {
        return changeTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getReceiverFacesocre() {
        return receiverFacesocre;
    }

    public int getReceiverOs() {
        return receiverOs;
    }

    public int getReceiverVerCode() {
        return receiverVerCode;
    }

    public String getText() {
        return text;
    }

    public int getoStatus() {
        return oStatus;
    }

    public void setAgoraChannel(String agoraChannel) {
        this.agoraChannel = agoraChannel;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReceiverFacesocre(int receiverFacesocre) {
        this.receiverFacesocre = receiverFacesocre;
    }

    public void setReceiverOs(int receiverOs) {
        this.receiverOs = receiverOs;
    }

    public void setReceiverVerCode(int receiverVerCode) {
        this.receiverVerCode = receiverVerCode;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setoStatus(int oStatus) {
        this.oStatus = oStatus;
    }
}
