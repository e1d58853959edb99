package com.app.model.dao.bean;

/**
 * One chat message.
 */
public class ChatMsgDM {
    private String content;

    public String getContent() {
        return content;
    }
}
