/*
 * Carries one video call order between a sender and a receiver. It holds the order id, both
 * parties' uids, insert and receiver times as longs, an agoraChannel name, a yPrice, a facesocre,
 * each side's version code and os value, and a status. Every member is a field with an accessor
 * pair and no logic, so the values are exactly what callers set.
 */
package com.midalio.android.fate_it.bean;

public class VideoOrder {
    private String id;
    private String senderUid;
    /**
     * Both times are longs that stay 0 until set; this class does not fix their unit.
     */
    private long insertTime;
    private String receiverUid;
    private long receiverTime;
    private String agoraChannel;
    private int yPrice;
    private int facesocre;
    private int receiverVerCode;
    private int senderVerCode;
    private int receiverOs;
    private int senderOs;

    /**
     * An int with no range defined in this class, so its meaning is set by the code that reads it.
     */
    private int status;

    /**
     * The accessor names use YPrice, with a capital Y, for the yPrice field.
     */
    public int getYPrice() {
        return yPrice;
    }

    public void setYPrice(int yPrice) {
        this.yPrice = yPrice;
    }

    public String getId() {
        return id;
    }

    /**
     * The setter is named setOrderId while the getter is getId; both work on the same id field,
     * which matters to any tool that pairs accessors by name.
     */
    public void setOrderId(String id) {
        this.id = id;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public String getReceiverUid() {
        return receiverUid;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }

    public long getReceiverTime() {
        return receiverTime;
    }

    public void setReceiverTime(long receiverTime) {
        this.receiverTime = receiverTime;
    }

    public String getAgoraChannel() {
        return agoraChannel;
    }

    public void setAgoraChannel(String agoraChannel) {
        this.agoraChannel = agoraChannel;
    }

    public int getFacesocre() {
        return facesocre;
    }

    public void setFacesocre(int facesocre) {
        this.facesocre = facesocre;
    }

    public int getSenderVerCode() {
        return senderVerCode;
    }

    public void setSenderVerCode(int senderVerCode) {
        this.senderVerCode = senderVerCode;
    }

    public int getSenderOs() {
        return senderOs;
    }

    public void setSenderOs(int senderOs) {
        this.senderOs = senderOs;
    }

    public int getReceiverVerCode() {
        return receiverVerCode;
    }

    public void setReceiverVerCode(int receiverVerCode) {
        this.receiverVerCode = receiverVerCode;
    }

    public int getReceiverOs() {
        return receiverOs;
    }

    public void setReceiverOs(int receiverOs) {
        this.receiverOs = receiverOs;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
