package com.app.model.dao.bean;

import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.RedPacket;

import java.io.Serializable;

/**
 * One message of a one-to-one chat, as the server keeps it. type: "text" (also "topic" and
 * "fast_word", texts picked from a list), "audio", "image", "red_packet", "gift", "game", and the
 * call invitations "dialog_video" and "dialog_audio". status of a voice message: 2 not yet played,
 * 10 played.
 */
public class ChatMsgDM implements Serializable {
    private String id;
    private int sender_id;
    private int receiver_id;
    private String nickname;
    private String type;
    private String content;
    private Audio audio;
    private Image image;
    private RedPacket red_packet;
    private int status;
    private long created_at;

    public String getId() {
        return id;
    }

    public int getSender_id() {
        return sender_id;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    /** The sender's name. */
    public String getNickname() {
        return nickname;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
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

    public int getStatus() {
        return status;
    }

    /**
     * Changes only this object; the server's copy is not touched.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreated_at() {
        return created_at;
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

    public boolean isDialogVideo() {
        return "dialog_video".equals(type);
    }

    public boolean isDialogAudio() {
        return "dialog_audio".equals(type);
    }

    /**
     * Compares with the user signed in now, so the answer changes if another user signs in.
     */
    public boolean isSelfSend() {
        return sender_id == BaseRuntimeData.getInstance().getUser().getId();
    }

    /** The other user of the chat, seen from the signed-in user. */
    public int getChatUserId() {
        // Example, signed in as 5: a message 5 to 9 gives 9, one 9 to 5 gives 9 too.
        return isSelfSend() ? receiver_id : sender_id;
    }
}
