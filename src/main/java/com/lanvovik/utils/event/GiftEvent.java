/*
 * A plain holder posted through EventBus: the sender fills the fields it needs with setters, and
 * subscribers read them back. The animation fields (type, image, name, x, y) and the room fields
 * (fromUid, toUid, giftImg) are set independently. A field left unset stays 0 or null.
 */
package com.lanvovik.utils.event;

/**
 * EventBus: a gift to animate (type, picture, name, where on screen) or one sent in a room (from,
 * to, picture).
 */
public class GiftEvent {
    private int type;
    private String image;
    private String name;
    /**
     * x and y are stored exactly as given, with no conversion, so subscribers receive the sender's
     * values unchanged.
     */
    private float x;
    private float y;
    private String fromUid;
    private String toUid;
    private String giftImg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    /** The gift's name (set with setName). */
    public String getGiftName() {
        // Shares the name field with getName, so both always return the same value.
        return name;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }
}
