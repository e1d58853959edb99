/*
 * Holds a phone and two int statuses, from which two all-or-nothing checks are derived.
 */
package com.midalio.android.fate_it.bean;

import android.text.TextUtils;

public class BRBindInf {

    private String phone;
    private int videoStatus;
    private int infoStatus;

    /**
     * True only with a non-empty phone and both statuses at 1.
     */
    public boolean bindedAll(){
        return !TextUtils.isEmpty(phone) && videoStatus == 1 && infoStatus == 1;
    }

    /**
     * True only with a null or empty phone and both statuses at -1; mixed states and unset
     * statuses (0) fail both checks.
     */
    public boolean notBindAll(){
        return TextUtils.isEmpty(phone) && videoStatus == -1 && infoStatus == -1;
    }

    public int getInfoStatus() {
        return infoStatus;
    }

    public String getPhone() {
        return phone;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setInfoStatus(int infoStatus) {
        this.infoStatus = infoStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }
}
