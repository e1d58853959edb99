/*
 * Holds fuid, tuid, orderId and room as strings and price as an int, with plain getters and
 * setters.
 */
package com.midalio.android.fate_it.bean;

public class ElopeBean {
    private String fuid;
    private String orderId;
    /**
     * price is the only numeric field; the ids and room stay strings and are never parsed here.
     */
    private int price;
    private String room;
    private String tuid;

    public String getFuid() {
        return fuid;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPrice() {
        return price;
    }

    public String getRoom() {
        return room;
    }

    public String getTuid() {
        return tuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }
}
