package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * Something that happened in a family or group chat besides a message (type): a member came in
 * ("enter"), the top giver's picture changed ("update_rank_avatar"), members wait to be let in
 * ("auth_remind", with the page to do it), the user was kicked out ("kick"), the family was
 * disbanded ("disband") or renamed ("update_name"), the user was made an elder or no longer is
 * ("set_elder", "cancel_elder"). content tells it.
 */
public class MemberGroup implements Serializable {
    private int id;
    /**
     * No getter: read it through the isX checks, each false for a null type.
     */
    private String type;
    private String content;
    private String nickname;
    private String file_url;
    /**
     * The page to let members in on "auth_remind".
     */
    private String click_url;

    public int getId() {
        return id;
    }

    /**
     * The text to show for any type, so a type with no check can still be shown.
     */
    public String getContent() {
        return content;
    }

    /** Who it is about. */
    public String getNickname() {
        return nickname;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public boolean isEnter() {
        return "enter".equals(type);
    }

    public boolean isUpdateRankAvatar() {
        return "update_rank_avatar".equals(type);
    }

    public boolean isAuthRemind() {
        return "auth_remind".equals(type);
    }

    public boolean isKick() {
        return "kick".equals(type);
    }

    public boolean isDisband() {
        return "disband".equals(type);
    }

    public boolean isUpdateName() {
        return "update_name".equals(type);
    }

    public boolean isSetElder() {
        return "set_elder".equals(type);
    }

    public boolean isCancelElder() {
        return "cancel_elder".equals(type);
    }
}
