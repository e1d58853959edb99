/*
 * Represents a card message body stored as a small JSON object with keys m (mode), name and f
 * (flags). parseCard builds a Card from that text, and encodeFields writes it back.
 * MessageContent.toJson then wraps the result under type 1, and ContentFactory routes type 1 back
 * to parseCard.
 */
package com.lanvovik.media.message.content;

import org.json.JSONObject;

public class Card extends MessageContent {

    private int mode = 3;
    private String name;

    private int flags;

    /**
     * A missing m defaults to 3 and a missing f to 0, the same as the field defaults. Any parse
     * failure returns null instead of throwing.
     */
    public static Card parseCard(String content) {
        // {"m":3, "name":"xx", "f":0}
        Card c = null;
        try {
            c = new Card();
            JSONObject o = new JSONObject(content);
            int m = o.optInt("m", 3);
            String name = o.optString("name");
            c.setName(name);
            c.setMode(m);
            c.setFlags(o.optInt("f", 0)); // 兼容没有 f

            return c;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected String encodeFields() {
        try {
            JSONObject o = new JSONObject();
            o.put("m", getMode());
            o.put("name", getName());
            o.put("f", getFlags());
            return o.toString();

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * ORs the bits into the existing flags, so adding 1 and then 4 leaves 5; setFlags replaces
     * them instead.
     */
    public void addFlags(int flags) {
        this.flags |= flags;
    }

    public int getFlags() {
        return flags;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getType() {
        return 1;
    }
}
