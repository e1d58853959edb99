/*
 * Holds one shop item with plain getters and setters; productId and cost are ints, so on an
 * instance where they were never set they read 0, not null.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * A product of the bag shop (bag/giftList).
 */
public class Product implements Serializable {
    /**
     * Ints here need no parsing, unlike the string amounts of PriceBean.
     */
    private int productId;
    private String name;
    private String img;
    private int cost;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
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
