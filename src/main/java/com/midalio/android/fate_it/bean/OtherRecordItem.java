/*
 * Serializable record with the date and amount both kept as text.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * A wallet deal: date and amount.
 */
public class OtherRecordItem implements Serializable {
    private String dates;
    private String money;

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}
