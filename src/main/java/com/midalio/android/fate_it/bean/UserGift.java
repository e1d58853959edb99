/*
 * Holds one gift entry as three string fields with plain getters and setters.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * A gift received or sent (ygift/sendLog): name, picture, how many.
 */
public class UserGift implements Serializable {
    private String name;
    private String img;
    /**
     * Text rather than an int; parse it before any arithmetic, and expect null if it was never
     * set.
     */
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
