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
    /**
     * For the user: role 1 patriarch, 2 elder, 3 member; status 1 a member, 2 kicked out, 3 left,
     * 4 the family is disbanded, 5 waiting to be let in, 6 refused, 7 in another family (status_text
     * tells it); whether the user signed in today. Members waiting to be let in (auth_num_text, the
     * page auth_click_url), the top giver's picture, the mention colour, the price of pinning, a red
     * packet the chat opens with.
     */
    private int role;
    private int status;
    private String status_text;
    private boolean sign_in;
    private String auth_num_text;
    private String auth_click_url;
    private String contribute_avatar_url;
    private String mention_color;
    private String top_price_text;
    private String red_packet_id;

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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isPatriarch() {
        return role == 1;
    }

    public boolean isElder() {
        return role == 2;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public boolean isKickOut() {
        return status == 2;
    }

    public boolean isExit() {
        return status == 3;
    }

    public boolean isFamilyDissolution() {
        return status == 4;
    }

    public boolean isAuth() {
        return status == 5;
    }

    public boolean isAlreadyIgnore() {
        return status == 6;
    }

    public boolean isAlreadyJoinFamily() {
        return status == 7;
    }

    public boolean isSign_in() {
        return sign_in;
    }

    public String getAuth_num_text() {
        return auth_num_text;
    }

    public void setAuth_num_text(String auth_num_text) {
        this.auth_num_text = auth_num_text;
    }

    public String getAuth_click_url() {
        return auth_click_url;
    }

    public void setAuth_click_url(String auth_click_url) {
        this.auth_click_url = auth_click_url;
    }

    public String getContribute_avatar_url() {
        return contribute_avatar_url;
    }

    public String getMention_color() {
        return mention_color;
    }

    public String getTop_price_text() {
        return top_price_text;
    }

    public String getRedPacketId() {
        return red_packet_id;
    }
}
