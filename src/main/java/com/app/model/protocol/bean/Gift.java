package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A gift: its picture and price; num is how many a user has received.
 */
public class Gift implements Serializable {
    private int id;
    private String name;
    private String image_url;
    private int price;
    /**
     * A count received, not how many to send; 0 when absent.
     */
    private int num;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }
}
