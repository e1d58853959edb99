package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A red packet in a chat (scene "chat", "family" or "group", scene_id the user, family or group):
 * amount diamonds in num parts. status for the asker: 0 may open, 1 opened, 2 all taken, 3 expired.
 * action tells the screen what to do with it ("send_redpacket" makes one, "user" shows who got it);
 * the sender's name, picture and levels come along for that screen.
 */
public class RedPacket extends BaseProtocol {
    private int id;
    private String action;
    private String scene;
    /**
     * Text even when it is a user's id.
     */
    private String scene_id;
    private int amount;
    /**
     * amount 100 and num 5, for example, give 5 parts averaging 20 diamonds.
     */
    private int num;
    private String content;
    /**
     * 0 when absent, which reads the same as may open.
     */
    private int status;
    private int get_amount;
    private String client_url;
    private String nickname;
    private String avatar_url;
    private int sex;
    private int real_person_status;
    private String noble_icon_url;
    private String noble_frame_url;
    private Level fortune_level_info;
    private Level charm_level_info;
    private Level live_level_info;
    private List<RedPacket> records;

    /**
     * The only constructor; fields other than these three start at 0 or null until the response
     * fills them.
     */
    public RedPacket(String action, String scene, String scene_id) {
        this.action = action;
        this.scene = scene;
        this.scene_id = scene_id;
    }

    public int getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    /**
     * action, scene and scene_id are writable, so the same packet can switch action, such as from
     * "send_redpacket" to "user".
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public int getAmount() {
        return amount;
    }

    public int getNum() {
        return num;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    /** Diamonds the asker (or, in records, that user) got from it. */
    public int getGet_amount() {
        return get_amount;
    }

    public String getClient_url() {
        return client_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Setter-only fields follow: they fill in the sender for the screen the action opens; nothing
     * here reads them back.
     */
    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    public void setNoble_frame_url(String noble_frame_url) {
        this.noble_frame_url = noble_frame_url;
    }

    public void setFortune_level_info(Level fortune_level_info) {
        this.fortune_level_info = fortune_level_info;
    }

    public void setCharm_level_info(Level charm_level_info) {
        this.charm_level_info = charm_level_info;
    }

    public void setLive_level_info(Level live_level_info) {
        this.live_level_info = live_level_info;
    }

    /** Who got how much (detail). */
    public List<RedPacket> getRecords() {
        // Each record is one receiver's share, with get_amount as theirs.
        return records;
    }
}
