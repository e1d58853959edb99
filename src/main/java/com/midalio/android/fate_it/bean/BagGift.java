package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * A gift held in the user's bag (bag/lists): as Gift, with how many are held.
 */
public class BagGift implements Serializable {
    private int id;
    private int id2;
    private String name;
    private String img;
    private int cost;
    private int num;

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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

}
