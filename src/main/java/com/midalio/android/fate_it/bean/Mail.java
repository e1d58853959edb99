/*
 * Summarises a chat message for display: fromChatMessage copies a ChatMessage's sender, content,
 * type, send time, direction and sequence into a new Mail, and the remaining flags and counters
 * are set separately through setters. getFormatTimeStamp turns the stored seconds value into text
 * relative to the device clock, so its result changes as time passes and should be computed when
 * shown rather than kept.
 */
package com.midalio.android.fate_it.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Mail {

    private long seq;
    private long uid;
    private String nickName;
    private String avatar;

    private boolean isSend;
    private int msgType;
    private String lastMessage;

    /**
     * Stored in seconds: getFormatTimeStamp multiplies it by 1000 for Date and compares it with
     * the current time divided by 1000.
     */
    private long timeStamp;
    /**
     * 是否在线
     */
    private int isOnline;
    /**
     * 未读消息
     */
    private int unReadNum;

    private boolean isVip;

    private boolean isShow;
    private boolean isReply;
    private boolean isChecked;

    public Mail() {
    }

    /**
     * Only the fields listed are copied; isOnline, unReadNum and the four other flags keep their
     * defaults of 0 or false, so callers must fill them afterwards if they are needed.
     */
    public static Mail fromChatMessage(ChatMessage message) {
        Mail mail = new Mail();
        mail.setUid(message.getUid());
        mail.setNickName(message.getNickName());
        mail.setAvatar(message.getAvatar());
        mail.setMsgType(message.getMsgType());
        mail.setLastMessage(message.getContent());
        // The message send time becomes timeStamp, which getFormatTimeStamp then treats as
        // seconds.
        mail.setTimeStamp(message.getSendTime());
        mail.setSend(message.isSend());
        mail.setSeq(message.getSeq());

        return mail;
    }


    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    /**
     * Turns timeStamp into list text. Within 60 s it shows 刚刚; within 24 h on the same day of the
     * month it shows HH:mm; within 24 h on another day, or within 48 h on the previous day of the
     * month, it shows 昨天 HH:mm;
     * anything older shows the full date and time.
     */
    public String getFormatTimeStamp() {
        long currentTimeMillis = System.currentTimeMillis();

        Date now = new Date(currentTimeMillis);
        Date msgDate = new Date(timeStamp * 1000L);

        final long currentTimeSeconds = currentTimeMillis / 1000;

        // Example with now at 10:00 on the 5th: a message at 09:30 that day is 1800 s old on the
        // same day of the month, so it shows 09:30; one at 23:00 on the 4th is 11 h old but on
        // another day, so it shows 昨天 23:00.
        if (currentTimeSeconds - timeStamp <= 24 * 60 * 60) {
            // getDate compares only the day of the month in the default time zone; a timestamp
            // slightly in the future gives a negative difference, passes both the 24 h and 60 s
            // checks, and so shows 刚刚 when on the same day.
            if (now.getDate() == msgDate.getDate()) {
                if (currentTimeSeconds - timeStamp <= 60) {
                    return "刚刚";
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    return format.format(msgDate);
                }
            } else if (now.getDate() != msgDate.getDate()) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String s = format.format(msgDate);
                return "昨天 " + s;
            }
        } else if (currentTimeSeconds - timeStamp <= 2 * 24 * 60 * 60
                && new Date(currentTimeMillis - 24 * 60 * 60 * 1000L).getDate() == msgDate.getDate()) {
            // Reached only for messages 24 to 48 h old whose day matches now minus 24 h: at 08:00
            // on the 4th, seen at 10:00 on the 5th, a message is 26 h old and shows 昨天 08:00,
            // while one at 12:00 on the 3rd is 46 h old, fails the day check and falls through to
            // the full date.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            String s = format.format(msgDate);
            return "昨天 " + s;
        }
        // Fallback for anything older than yesterday.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(msgDate);
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isReply() {
        return isReply;
    }

    public void setReply(boolean reply) {
        isReply = reply;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }
}
