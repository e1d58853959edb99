/* Stand-in for RongCloud IMKit's call record message (not served here): the fields the code reads and writes.
 * MsgContent is also parsed from the stored {"extra","reason"} JSON by Gson, so its field names are kept. */
package io.rong.imkit;

public class CallMessage {
    private String targetId;
    private boolean send;
    private long sendTime;
    private MsgContent content;

    public String getTargetId() { return targetId; }

    public void setTargetId(String targetId) { this.targetId = targetId; }

    public boolean isSend() { return send; }

    public void setSend(boolean send) { this.send = send; }

    public long getSendTime() { return sendTime; }

    public void setSendTime(long sendTime) { this.sendTime = sendTime; }

    public MsgContent getContent() { return content; }

    public void setContent(MsgContent content) { this.content = content; }

    public static class MsgContent {
        private int msgType;
        private int reason;
        private String extra;

        public int getMsgType() { return msgType; }

        public void setMsgType(int msgType) { this.msgType = msgType; }

        public int getReason() { return reason; }

        public void setReason(int reason) { this.reason = reason; }

        public String getExtra() { return extra; }

        public void setExtra(String extra) { this.extra = extra; }
    }
}
