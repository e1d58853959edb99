/*
 * Serializable row record holding an int icon, a name and a value kept as text.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * One row of the Me tab: icon, name and a value.
 */
public class MineFragmentItem implements Serializable {
    private int icon;
    private String name;
    /**
     * Kept as a String, so the value can be any text, not only digits.
     */
    private String number;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

}
