/*
 * Serializable answer record holding the phone number and an int status.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * Answer of the SMS code check: the verified phone.
 */
public class MobleBean implements Serializable {
    private String mobile;
    /**
     * 0 until set.
     */
    private int status;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
