/*
 * Holds a float rate and two int counts, boda and jietong, with getters and setters; rate is
 * stored on its own and is not derived from the two counts.
 */
package com.midalio.android.fate_it.bean;

public class VideoTotal {
    private float rate;
    private int boda;
    private int jietong;

    public float getRate() {
        return rate;
    }

    public int getBoda() {
        return boda;
    }

    public int getJietong() {
        return jietong;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setBoda(int boda) {
        this.boda = boda;
    }

    public void setJietong(int jietong) {
        this.jietong = jietong;
    }
}
