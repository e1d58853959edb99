package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A group chat: its name, picture, members, and for the user who entered it the role (1 owner,
 * 2 manager, 3 member), the colour of mentions and the price of pinning a message. The contribute
 * avatar is the top giver's.
 */
public class GroupChat implements Serializable {
    /**
     * No setters: the chat is shown as received.
     */
    private int id;
    private String name;
    private String icon_url;
    private int member_num;
    /**
     * No getter: only isManager reads it.
     */
    private int role;
    private String mention_color;
    private String top_price_text;
    private String contribute_avatar_url;
    private boolean is_contribute;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getMember_num() {
        return member_num;
    }

    /** The owner or a manager, who may mute members. */
    public boolean isManager() {
        // Any other value, 3 or a missing role read as 0, is not a manager.
        return role == 1 || role == 2;
    }

    public String getMention_color() {
        return mention_color;
    }

    public String getTop_price_text() {
        return top_price_text;
    }

    public String getContribute_avatar_url() {
        return contribute_avatar_url;
    }

    public boolean isIs_contribute() {
        return is_contribute;
    }
}
