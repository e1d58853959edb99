/*
 * Serializable gift record with an empty constructor that leaves every field at its default and a
 * four-value constructor.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * A gift of the shop (ygift/giftList): id, name, picture and price in Y coins.
 */
public class Gift implements Serializable {
    private int id;
    /**
     * The four-value constructor does not set this field, so it stays 0 unless setId2 is called.
     */
    private int id2;
    private String name;
    private String img;
    /**
     * The price is a whole number.
     */
    private int cost;

    public Gift() {
    }

    public Gift(int id, String name, String img, int cost) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.cost = cost;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId2() {
        return id2;
    }

    public void setId2(int id2) {
        this.id2 = id2;
    }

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

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

}
