package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A user as the server gives it; the signed-in user is kept by BaseRuntimeData.
 */
public class User extends BaseProtocol {
    private int id;
    private String nickname;
    /** 1 man, 0 woman, -1 not chosen yet */
    private int sex = -1;
    private String age;
    private String age_text;
    private String avatar_url;
    private String invitation_code;
    /** Where a just signed-in user has to go first, e.g. "app://users/complete_profile". */
    private String redirect_url;
    /** The session id, in the login answer only. */
    private String sid;
    private boolean follow_feed_remind;
    private int new_feed_notice_num;
    private int new_follow_me_num;
    private int menu_waring_status;
    /** Privacy: the charm value, the gifts and the guards are hidden from others. */
    private boolean hidden_fraction;
    private boolean hidden_gift;
    private boolean hidden_my_guard;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge_text() {
        return age_text;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getSid() {
        return sid;
    }

    public boolean isFollow_feed_remind() {
        return follow_feed_remind;
    }

    public int getNew_feed_notice_num() {
        return new_feed_notice_num;
    }

    public int getNew_follow_me_num() {
        return new_follow_me_num;
    }

    public int getMenu_waring_status() {
        return menu_waring_status;
    }

    public boolean isHiddenFraction() {
        return hidden_fraction;
    }

    public boolean isHiddenGift() {
        return hidden_gift;
    }

    public boolean isHiddenMyGuard() {
        return hidden_my_guard;
    }
}
