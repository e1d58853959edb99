/*
 * Holds a user's VIP state: freeVip, level and isNewRegister as ints and levelExpiredTime as a
 * long, each with a plain getter and setter.
 */
package com.midalio.android.fate_it.bean;

public class Vip {
    private int freeVip;
    private int level;
    private long levelExpiredTime;
    private int isNewRegister;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getLevelExpiredTime() {
        return levelExpiredTime;
    }

    public void setLevelExpiredTime(long levelExpiredTime) {
        this.levelExpiredTime = levelExpiredTime;
    }

    public int getFreeVip() {
        return freeVip;
    }

    /**
     * The parameter is named isFreeVip but is stored into freeVip, which getFreeVip reads back.
     */
    public void setFreeVip(int isFreeVip) {
        this.freeVip = isFreeVip;
    }

    public int getIsNewRegister() {
        return isNewRegister;
    }

    public void setIsNewRegister(int isNewRegister) {
        this.isNewRegister = isNewRegister;
    }
}
