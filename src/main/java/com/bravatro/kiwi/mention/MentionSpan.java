package com.bravatro.kiwi.mention;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

/**
 * A mention of a user in the chat input ("@name"), drawn in the chat's mention colour; it knows the
 * user's id.
 */
public class MentionSpan extends ForegroundColorSpan {
    private final String userId;
    private final String nickname;

    public MentionSpan(String userId, String nickname, String color) {
        super(parse(color));
        this.userId = userId;
        this.nickname = nickname;
    }

    /**
     * Any colour string that Color.parseColor rejects falls back to the fixed mention colour, so a
     * bad colour value still yields a span.
     */
    private static int parse(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.parseColor("#1AD7FF");
        }
    }

    public String getUserId() {
        return userId;
    }

    /** The text it stands on. */
    public String getText() {
        return "@" + nickname;
    }
}
