/*
 * Holds one order's full state: an id, channel name, insert time, status, price and score, plus a
 * uid, os and version code for each of sender and receiver, and a receiver time. Every value
 * except the channel is an int, so all times here are ints, unlike the long times in OrderInfo and
 * OrderChange.
 */
package com.midalio.android.fate_it.bean;

public class OrderStatus {

    private int id;
    private String agoraChannel;
    private int insertTime;
    /**
     * status is a bare int; this class defines no set of allowed values.
     */
    private int status;
    private int yPrice;
    private int facesocre;
    /**
     * Sender and receiver fields are set one by one, so a partly filled object keeps 0 for any
     * side not yet set.
     */
    private int senderUid;
    private int senderOs;
    private int senderVerCode;
    private int receiverUid;
    private int receiverOs;
    private int receiverVerCode;
    private int receiverTime;

    public String getAgoraChannel() {
        return agoraChannel;
    }

    public int getFacesocre() {
        return facesocre;
    }

    public int getId() {
        return id;
    }

    public int getInsertTime() {
        return insertTime;
    }

    public int getReceiverOs() {
        return receiverOs;
    }

    public int getReceiverTime() {
        return receiverTime;
    }

    public int getReceiverUid() {
        return receiverUid;
    }

    public int getReceiverVerCode() {
        return receiverVerCode;
    }

    public int getSenderOs() {
        return senderOs;
    }

    public int getSenderUid() {
        return senderUid;
    }

    public int getSenderVerCode() {
        return senderVerCode;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The price accessors use a capital Y, getYPrice and setYPrice, so code written against
     * OrderInfo's getyPrice will not compile against this class.
     */
    public int getYPrice() {
        return yPrice;
    }

    public void setAgoraChannel(String agoraChannel) {
        this.agoraChannel = agoraChannel;
    }

    public void setFacesocre(int facesocre) {
        this.facesocre = facesocre;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInsertTime(int insertTime) {
        this.insertTime = insertTime;
    }

    public void setReceiverOs(int receiverOs) {
        this.receiverOs = receiverOs;
    }

    public void setReceiverTime(int receiverTime) {
        this.receiverTime = receiverTime;
    }

    public void setReceiverUid(int receiverUid) {
        this.receiverUid = receiverUid;
    }

    public void setReceiverVerCode(int receiverVerCode) {
        this.receiverVerCode = receiverVerCode;
    }

    public void setSenderOs(int senderOs) {
        this.senderOs = senderOs;
    }

    public void setSenderUid(int senderUid) {
        this.senderUid = senderUid;
    }

    public void setSenderVerCode(int senderVerCode) {
        this.senderVerCode = senderVerCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setYPrice(int yPrice) {
        this.yPrice = yPrice;
    }
}
