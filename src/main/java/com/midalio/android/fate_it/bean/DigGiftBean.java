package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * One result of the dig game (bag/game): a winner's avatar and what they got.
 */
public class DigGiftBean implements Serializable {
    /**
     * Set with the winner's avatar.
     */
    private String avatar;
    /**
     * What the winner got, kept as text.
     */
    private String number;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

}
