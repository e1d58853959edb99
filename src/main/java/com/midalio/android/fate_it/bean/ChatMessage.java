/*
 * Models one chat message that moves three ways: Gson fills it from push JSON, Android passes it
 * between components as a Parcelable, and Java serialization can write it whole. parse is the
 * entry point for pushes. It reads the push content as a JSON array and maps each element to a
 * ChatMessage marked as received. Only part of the state crosses a Parcel, so values set through
 * setters such as setStatus or setUnReadNum come back at their defaults on the other side. msgType
 * holds one of the MSG_TYPE codes, and status drives isSending and isSendFailed.
 */
package com.midalio.android.fate_it.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.weltetia.android.push.message.PushMessage;
import com.google.gson.annotations.SerializedName;
import com.midalio.android.fate_it.utils.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChatMessage implements Parcelable, Serializable {
    /**
     * 文字消息统一
     */
    public static final int MSG_TYPE_TEXT = 1;
    /**
     * The type codes are not contiguous: 1 to 8, then 11 to 13, 21 to 23 and 100 to 101. Compare
     * msgType against these constants rather than testing ranges.
     */
    public static final int MSG_TYPE_IMG = 2;
    public static final int MSG_TYPE_VOICE = 3;
    public static final int MSG_TYPE_VIDEO = 4;
    public static final int MSG_TYPE_REDBOX = 5;
    public static final int MSG_TYPE_ASK_FOR_GIFT = 6;
    public static final int MSG_TYPE_ON_RECV_GIFT = 7;
    /**
     * 打招呼消息
     */
    public static final int MSG_TYPE_ON_RECV_SAY_HI = 8;
    public static final int MSG_TYPE_CHAT_MSG_STATE_NOTIFY = 11;

    public static final int MSG_TYPE_ON_RECV_VOICE = 12;

    public static final int MSG_TYPE_ON_RECV_VIDEO = 13;
    public static final int MSG_TYPE_VOIP_VOICE = 100;
    public static final int MSG_TYPE_VOIP_VIDEO = 101;
    public static final int MSG_TYPE_ON_RECV_ORDER = 21;
    public static final int MSG_TYPE_ON_ORDER_CHANGE = 22;
    public static final int MSG_TYPE_ON_ORDER_NUM = 23;

    /**
     * Gson reads the JSON key fromuid into uid. Fields other than uid and sendTime use their own
     * names as keys.
     */
    @SerializedName("fromuid")
    private long uid;
    private String avatar;
    private String nickName;
    private int msgType;
    //发送收到时间
    @SerializedName("dateline")
    private long sendTime;
    private long seq;
    private String content;
    private boolean send;
    private boolean isReply;
    /**
     * Only 1 and 2 mean anything in this class. Any other value, including the default 0, makes
     * both isSending and isSendFailed return false.
     */
    private int status;
    private String sAvatar;//向我打招呼的，头像
    private String sNickname;
    private String messageId;

    private String sChatBg;//聊天背景图
    private int rXcoin;//接收者总货币
    private int unReadNum;
    private int sXcoin;

    /**
     * Leaves status, isReply, messageId, unReadNum, rXcoin and the s-prefixed fields at their
     * defaults of 0, false or null.
     */
    public ChatMessage(long uid, String nickName, String avatar, int msgType, boolean send, long sendTime, long seq, String content) {
        this.uid = uid;
        this.nickName = nickName;
        this.avatar = avatar;
        this.msgType = msgType;
        this.send = send;
        this.sendTime = sendTime;
        this.seq = seq;
        this.content = content;
    }

    public ChatMessage() {
    }


    public String getAvatar() {
        return avatar;
    }


    public String getContent() {
        return content;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMsgType() {
        return msgType;
    }


    public String getNickName() {
        return nickName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getSeq() {
        return seq;
    }

    public int getStatus() {
        return status;
    }

    /**
     * uid不是我的时候，这个是发给我的消息
     * 是我的时候，这是我发的
     */
    public long getUid() {
        return uid;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public int getrXcoin() {
        return rXcoin;
    }

    public String getsAvatar() {
        return sAvatar;
    }

    public String getsChatBg() {
        return sChatBg;
    }

    public String getsNickname() {
        return sNickname;
    }

    public int getsXcoin() {
        return sXcoin;
    }

    public boolean isReply() {
        return isReply;
    }

    public boolean isSend() {
        return send;
    }

    public boolean isSendFailed() {
        return status == 2;
    }

    public boolean isSending() {
        return status == 1;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReply(boolean reply) {
        isReply = reply;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public void setrXcoin(int rXcoin) {
        this.rXcoin = rXcoin;
    }

    public void setsAvatar(String sAvatar) {
        this.sAvatar = sAvatar;
    }

    public void setsChatBg(String sChatBg) {
        this.sChatBg = sChatBg;
    }

    public void setsNickname(String sNickname) {
        this.sNickname = sNickname;
    }

    public void setsXcoin(int sXcoin) {
        this.sXcoin = sXcoin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field. Swapping two writes would shift every later read onto the wrong field.
        dest.writeLong(this.uid);
        dest.writeString(this.avatar);
        dest.writeString(this.nickName);
        dest.writeInt(this.msgType);
        dest.writeString(this.content);
        dest.writeLong(this.sendTime);
        dest.writeLong(this.seq);
        // send is written as the int 1 or 0. The constructor maps 1 back to true and any other int
        // to false.
        dest.writeInt(this.send ? 1 : 0);
        dest.writeString(this.messageId);
    }

    /**
     * Restores only the nine fields that writeToParcel wrote. isReply, status, unReadNum, rXcoin,
     * sXcoin, sAvatar, sNickname and sChatBg stay at 0, false or null.
     */
    protected ChatMessage(Parcel in) {
        this.uid = in.readLong();
        this.avatar = in.readString();
        this.nickName = in.readString();
        this.msgType = in.readInt();
        this.content = in.readString();
        this.sendTime = in.readLong();
        this.seq = in.readLong();
        this.send = in.readInt() == 1;
        this.messageId = in.readString();
    }

    /**
     * Android uses this creator to rebuild messages from a Parcel. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel source) {
            return new ChatMessage(source);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };


    /**
     * Returns null when the push content is null or empty, and an empty list for the content [].
     * Otherwise it returns one message per array element, in array order. Any exception is logged
     * and swallowed, so a failure partway returns what was parsed so far. For a three-element
     * array whose second element fails, the list holds only the first.
     */
    public static List<ChatMessage> parse(PushMessage message) {
        String data = message.getContent();
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        List<ChatMessage> list = null;
        try {
            JSONArray json = new JSONArray(data);
            // The list is created only after the array parses. That is why content that is not a
            // JSON array yields null rather than an empty list.
            list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                // Each element is turned back into its own JSON text before mapping, so the
                // fromuid and dateline key mappings apply per element.
                ChatMessage msg = GsonUtils.fromJson(json.get(i).toString(), ChatMessage.class);
                // Every parsed message is marked as not sent by this side, whatever the JSON held
                // for send.
                msg.setSend(false);
                list.add(msg);
            }
        } catch (Exception e) {
            Log.e("ChatMessage", "parse", e);
        }
        return list;
    }


}
