/*
 * Serializable package record whose three values are set by the constructor and can be changed
 * through setters.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * A diamond package: id, title, price text.
 */
public class Diamond implements Serializable {
    private String id;
    private String title;
    /**
     * The price is kept as text, so any number parsing or formatting is up to the caller.
     */
    private String money;

    public Diamond(String id, String title, String money) {
        this.id = id;
        this.title = title;
        this.money = money;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}
