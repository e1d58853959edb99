package com.app.model.protocol.bean;

import com.app.model.BaseRuntimeData;

import java.io.Serializable;

/**
 * One message of a family or group chat: its sender, type ("text", "audio", "image", "red_packet",
 * "gift", "game", "notice"), content, and the users it mentions (comma-separated ids). top 1 pins
 * it over the chat. status of a voice message: 2 not yet played, 10 played. A chat's own settings
 * come as one too (chat_placeholder, the input's hint).
 */
public class Chat implements Serializable {
    private int id;
    private User sender;
    private String type;
    private String content;
    private String mention_ids;
    private Audio audio;
    private Image image;
    private RedPacket red_packet;
    private int top;
    private int status;
    private long created_at;
    private String chat_placeholder;

    public int getId() {
        return id;
    }

    public User getSender() {
        return sender;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    /** True when the signed-in user is among the users it mentions. */
    public boolean isMentionMe() {
        // Needs a signed-in user: getUser() is dereferenced with no check.
        int me = BaseRuntimeData.getInstance().getUser().getId();
        // Commas on both ends make only whole ids match: me 12 matches "5,12" (",5,12,") but not
        // "112,5". Ids with spaces, such as "5, 12", do not match.
        return mention_ids != null && ("," + mention_ids + ",").contains("," + me + ",");
    }

    public Audio getAudio() {
        return audio;
    }

    public Image getImage() {
        return image;
    }

    public RedPacket getRedPacket() {
        return red_packet;
    }

    public void setRedPacket(RedPacket red_packet) {
        this.red_packet = red_packet;
    }

    public int getTop() {
        return top;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Writable so a voice message can be marked played (10) on the client.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getChat_placeholder() {
        return chat_placeholder;
    }

    /**
     * Constant first, so a null type gives false rather than an exception.
     */
    public boolean isText() {
        return "text".equals(type);
    }

    public boolean isAudio() {
        return "audio".equals(type);
    }

    public boolean isImage() {
        return "image".equals(type);
    }

    public boolean isRedPacket() {
        return "red_packet".equals(type);
    }

    public boolean isSelfSend() {
        // False when there is no sender; otherwise compares ids with the signed-in user, who must
        // be set.
        return sender != null && sender.getId() == BaseRuntimeData.getInstance().getUser().getId();
    }
}
