/*
 * Lists payment options, each pairing a distinct type code with a money amount; the YCOIN entries
 * take theirs from MoneyNum. The setters change the one shared constant for the whole process, so
 * a changed code also changes PayCallBackTask's VIP check.
 */
package com.midalio.android.fate_it.pay;

import java.io.Serializable;

public enum TYPE implements Serializable {
    VIP_MOUNTH(1, 5000),
    VIP_QUARTER(2, 10000),
    VIP_MOUNTH_BODY100(5, 5000),
    VIP_QUARTER_BODY200(6, 10000),
    VIP_MOUNTH_BODY100_REIKI50(7, 5000),
    VIP_QUARTER_BODY200_REIKI100(8, 10000),
    YCOIN10(12, MoneyNum.YCOIN10),
    YCOIN30(11, MoneyNum.YCOIN30),
    YCOIN50(3, MoneyNum.YCOIN50),
    YCOIN100(4, MoneyNum.YCOIN100),
    YCOIN300(14, MoneyNum.YCOIN300),
    YCOIN600(15, MoneyNum.YCOIN600),
    YCOIN1000(5000, MoneyNum.YCOIN1000),
    YCOIN2000(6000, MoneyNum.YCOIN2000),
    YCOIN5000_VIP50(9, 10000),
    YCOIN11000_VIP50(10, 15000);
    private int type;
    private int money;

    TYPE(int type, int money) {
        this.type = type;
        this.money = money;
    }

    public int getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setType(int type) {
        this.type = type;
    }
}
