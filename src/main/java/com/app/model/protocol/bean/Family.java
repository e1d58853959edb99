package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A family (a users' club).
 */
public class Family implements Serializable {
    private int id;
    private String name;
    private int user_num;
    private String rank;
    private int level;
    private String level_icon_url;
    private String avatar_url;
    private TagInfo tag;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUser_num() {
        return user_num;
    }

    public String getRank() {
        return rank;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_icon_url() {
        return level_icon_url;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public TagInfo getTag() {
        return tag;
    }
}
