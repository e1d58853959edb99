/*
 * Holds a uid string and an int level with plain accessors; unset fields read as null and 0.
 */
package com.midalio.android.fate_it.pay;

public class PayModel {
    private int level;
    private String uid;

    public int getLevel() {
        return level;
    }

    public String getUid() {
        return uid;
    }


    public void setLevel(int level) {
        this.level = level;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
