/*
 * Holds one purse entry as four string fields with plain getters and setters; nothing converts or
 * checks them, so date and amount stay in whatever text form they arrived in.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * A purse record: date, amount in cents, state and how it was earned.
 */
public class RedRecordItem implements Serializable {
    private String date;
    /**
     * An amount kept as text; parse it before summing or formatting.
     */
    private String money;
    private String state;
    private String way;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

}
