/*
 * Describes one withdrawal record, with every value stored as a string, including status, times
 * and money. getStateStrDes turns the numeric status into a Chinese label on each call, so the
 * label always follows the current status.
 */
package com.midalio.android.fate_it.bean;

public class WithDrawRecordItem {

    private String handleTime;
    private String money;
    private String remark;
    private String id;
    private String bankId;
    private String status;
    private String insertTime;
    private String uid;
    private String stateStrDes;

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Precondition: status holds a decimal integer; Integer.parseInt throws NumberFormatException
     * for null, "" or text such as "ok". Code 0 gives the pending-review label, 1 the withdrawn
     * label and 2 the withdrawal-failed label. Any other number, such as 3 or -1, also gives the
     * withdrawn label through default.
     */
    public String getStateStrDes() {
        int i = Integer.parseInt(getStatus());
        // This initial value is always replaced, because default covers every value the switch
        // does not list.
        String str = "";
        switch (i) {
            case 0:
                str = "待审核";
                break;
            case 1:
                str = "已提现";
                break;
            case 2:
                str = "提现失败";
                break;
            default:
                str = "已提现";

        }
        return str;
    }

    public void setStateStrDes(String stateStrDes) {
        this.stateStrDes = stateStrDes;
    }
}
