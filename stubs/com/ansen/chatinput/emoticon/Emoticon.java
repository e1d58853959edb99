/* Small working replacement for ansen ChatInput's Emoticon: a key typed into the text and, optionally, the drawable that shows it (0 = the key is itself an emoji character). */
package com.ansen.chatinput.emoticon;

public class Emoticon {
    private final String key;
    private final int resId;

    public Emoticon(String key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public String getKey() {
        return key;
    }

    public int getResId() {
        return resId;
    }
}
