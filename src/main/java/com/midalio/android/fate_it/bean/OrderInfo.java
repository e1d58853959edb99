/*
 * Holds one order as plain fields: ids, sender device ints, a score, order and expiry times,
 * sender name and avatar, a price, text and a channel name. Nothing here checks that expiredTime
 * comes after orderTime or that the price is positive, so callers who depend on that must compare
 * the values themselves.
 */
package com.midalio.android.fate_it.bean;

public class OrderInfo {

    private String orderId;
    private int os;
    private int verCode;
    /**
     * fromuid is an int while orderId is a String, so the two identifiers are not interchangeable.
     */
    private int fromuid;
    private int facescore;
    /**
     * Both times are longs; this class fixes no unit for them.
     */
    private long orderTime;
    private long expiredTime;
    private String nickName;
    private String avatar;
    /**
     * Accessed as getyPrice and setyPrice with a lower-case y, unlike getYPrice in OrderStatus.
     */
    private int yPrice;
    private String text;
    private String agoraChannel;

    public String getAgoraChannel() {
        return agoraChannel;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public int getFacescore() {
        return facescore;
    }

    public int getFromuid() {
        return fromuid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public int getOs() {
        return os;
    }

    public String getText() {
        return text;
    }

    public int getVerCode() {
        return verCode;
    }

    public int getyPrice() {
        return yPrice;
    }

    public void setAgoraChannel(String agoraChannel) {
        this.agoraChannel = agoraChannel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setFacescore(int facescore) {
        this.facescore = facescore;
    }

    public void setFromuid(int fromuid) {
        this.fromuid = fromuid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public void setyPrice(int yPrice) {
        this.yPrice = yPrice;
    }
}
