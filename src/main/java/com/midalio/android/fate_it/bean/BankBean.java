/*
 * Holds a bank account record as eight Strings, including the id, bankId and uid identifiers, with
 * plain getters and setters and no validation. It implements Serializable, so all its fields go
 * through Java serialization together.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

public class BankBean implements Serializable {

    private String accountName;
    private String accountNo;
    private String address;
    private String bankId;
    private String bankName;
    /**
     * Three separate String identifiers; setting one never changes the others.
     */
    private String id;
    private String subbranch;
    private String uid;

    public String getAccountName() {
        return accountName;
    }

    /**
     * accountNo is a String, so leading zeros and long digit runs survive unchanged, which a
     * numeric type could lose.
     */
    public String getAccountNo() {
        return accountNo;
    }

    public String getAddress() {
        return address;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getId() {
        return id;
    }

    public String getSubbranch() {
        return subbranch;
    }

    public String getUid() {
        return uid;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubbranch(String subbranch) {
        this.subbranch = subbranch;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
