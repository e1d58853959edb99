/*
 * Flattens a Gift or BagGift into one gift-panel cell. Both constructors copy id, name, image and
 * cost. The bag version also copies the count and sets bag to true. Setters let the panel change
 * the selection and the other fields afterwards.
 */
package com.midalio.android.fate_it.bean;

import java.io.Serializable;

/**
 * One cell of the gift panel: a shop gift or a bag gift (bag true, num held), and whether it is picked.
 */
public class GiftItem implements Serializable {
    private int id;
    private String name;
    private String img;
    private int cost;
    private int num;
    private boolean bag;
    private boolean selected;

    /**
     * id2 is not copied, and num, bag and selected start as 0 and false.
     */
    public GiftItem(Gift gift) {
        this.id = gift.getId();
        this.name = gift.getName();
        this.img = gift.getImg();
        this.cost = gift.getCost();
    }

    public GiftItem(BagGift gift) {
        // The cast picks the Gift constructor; without it the call would resolve to this
        // constructor itself.
        this((Gift) gift);
        this.num = gift.getNum();
        this.bag = true;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public boolean isBag() {
        return bag;
    }

    public void setBag(boolean bag) {
        this.bag = bag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
