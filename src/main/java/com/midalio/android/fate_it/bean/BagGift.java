package com.midalio.android.fate_it.bean;

/**
 * A gift held in the user's bag (bag/lists): a Gift, with how many are held.
 */
public class BagGift extends Gift {
    /**
     * How many of this gift are held; the rest comes from Gift.
     */
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
