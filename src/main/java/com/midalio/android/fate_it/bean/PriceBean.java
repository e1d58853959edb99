/*
 * Carries one package as four string fields with plain getters and setters and no checks; being
 * Serializable, it can travel whole in an Intent or Bundle.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * A recharge or VIP package: coins, price in cents, name, type.
 */
public class PriceBean implements Serializable {
    private String coin;
    /**
     * Text, not a number: a caller must parse it, and handle null, before any arithmetic.
     */
    private String money;
    private String name;
    private String type;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
