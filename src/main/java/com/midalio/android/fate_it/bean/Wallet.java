/*
 * Holds a user's wallet summary: total, shared, current and today's amounts, bank details in a
 * BankBean, and two audit fields. isAudit() derives a boolean from the string audit field. The
 * class implements Serializable, and serializing it also serializes bankInfo, so BankBean must be
 * Serializable whenever bankInfo is set.
 */
package com.midalio.android.fate_it.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Wallet implements Serializable{

    /**
     * allMoney and allShareMoney are Strings, while todaymoney and money below are floats, so the
     * two kinds of amount need different handling when compared or shown.
     */
    private String allMoney;
    private BankBean bankInfo;
    private String isAudit;
    private float todaymoney;
    private float money;
    private String allShareMoney;
    /**
     * A separate int that isAudit() does not read, so the two audit fields can hold different
     * values.
     */
    private int isAudits;

    public String getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public BankBean getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankBean bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public float getTodaymoney() {
        return todaymoney;
    }

    public void setTodaymoney(float todaymoney) {
        this.todaymoney = todaymoney;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getAllShareMoney() {
        return allShareMoney;
    }

    public void setAllShareMoney(String allShareMoney) {
        this.allShareMoney = allShareMoney;
    }

    public int getIsAudits() {
        return isAudits;
    }

    public void setIsAudits(int isAudits) {
        this.isAudits = isAudits;
    }

    /**
     * Only the exact string "1" gives true. Null or "" return false through TextUtils.isEmpty, and
     * "0", " 1" or "true" also return false.
     */
    public boolean isAudit(){
        if (TextUtils.isEmpty(isAudit)) {
            return false;
        } else {
            return isAudit.equals("1");
        }
    }
}
