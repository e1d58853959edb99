package com.app.model.protocol;

import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * The rating of a call: the anchor, what the call cost and how long it was, and the tags the
 * caller may pick.
 */
public class CommentOptionListP extends BaseProtocol {
    private User user;
    private int amount_diamond;
    private int duration;
    /**
     * The tags as offered; null when none are sent. The two numbers above are 0 when absent.
     */
    private List<String> options;

    public User getUser() {
        return user;
    }

    public int getAmount_diamond() {
        return amount_diamond;
    }

    public int getDuration() {
        return duration;
    }

    public List<String> getOptions() {
        return options;
    }
}
