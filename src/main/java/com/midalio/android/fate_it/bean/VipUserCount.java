/*
 * Wraps a single int count, numbs, with a getter and setter.
 */
package com.midalio.android.fate_it.bean;

public class VipUserCount {

    private int numbs;

    public int getNumbs() {
        return numbs;
    }

    public void setNumbs(int numbs) {
        this.numbs = numbs;
    }
}
