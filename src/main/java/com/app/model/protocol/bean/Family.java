package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A family (a users' club): its patriarch, the asker's role in it (1 patriarch, 2 elder, 3
 * member, 0 none), level, activity and sign-in of the day. update_type tells the edit screen what
 * it changes: update_name, update_desc or family_dissolve.
 */
public class Family extends BaseProtocol {
    private int id;
    private String name;
    private int user_num;
    private String rank;
    private String week_rank;
    /**
     * level and level_icon_url sit beside level_info; the two may be read independently.
     */
    private int level;
    private String level_icon_url;
    private Level level_info;
    private String avatar_url;
    private TagInfo tag;
    private String descriptions;
    private String active_score_text;
    private User patriarch_info;
    private List<User> members;
    private String update_type;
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

    /**
     * id and name can be set, so a Family can be made on the client with only those.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUser_num() {
        return user_num;
    }

    public String getRank() {
        return rank;
    }

    public String getWeek_rank() {
        return week_rank;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_icon_url() {
        return level_icon_url;
    }

    public Level getLevel_info() {
        return level_info;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public TagInfo getTag() {
        return tag;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getActive_score_text() {
        return active_score_text;
    }

    public User getPatriarch_info() {
        return patriarch_info;
    }

    public List<User> getMembers() {
        return members;
    }

    public int getRole() {
        return role;
    }

    /**
     * Changing role changes what isPatriarch, isElder and isInFamily report.
     */
    public void setRole(int role) {
        this.role = role;
    }

    public boolean isPatriarch() {
        return role == 1;
    }

    public boolean isElder() {
        return role == 2;
    }

    public boolean isInFamily() {
        // Any role above 0 counts (1, 2 or 3); 0, also what a missing role reads as, means none.
        return role > 0;
    }

    /**
     * status is apart from role; each check below tests one value, and 0 (absent) or 1 (a member)
     * passes none.
     */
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

    /**
     * Whether the user signed in today; false when absent.
     */
    public boolean isSign_in() {
        return sign_in;
    }

    public String getUpdate_type() {
        return update_type;
    }

    /**
     * Set before opening the edit screen, which reads it to choose between update_name,
     * update_desc and family_dissolve.
     */
    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }

    public String getAuth_num_text() {
        return auth_num_text;
    }

    /**
     * Writable, with auth_click_url, so the waiting-members text and page can be refreshed in
     * place.
     */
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

    /**
     * Read as getRedPacketId; the field keeps the response's name.
     */
    public String getRedPacketId() {
        return red_packet_id;
    }
}
