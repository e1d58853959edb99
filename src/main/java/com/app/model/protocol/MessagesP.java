package com.app.model.protocol;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;

import java.util.List;

/**
 * One-to-one chats: the user's conversations and the messages since last_id (or one
 * conversation's page of messages, oldest first), or the message just sent.
 */
public class MessagesP extends BaseProtocol {
    private List<ChatListDM> chats;
    private List<ChatMsgDM> messages;
    /**
     * chats and messages are lists; message is a single one.
     */
    private ChatMsgDM message;
    /**
     * A string id; sent back, it limits the messages to those since it.
     */
    private String last_id;

    public List<ChatListDM> getChats() {
        return chats;
    }

    public List<ChatMsgDM> getMessages() {
        return messages;
    }

    public ChatMsgDM getMessage() {
        return message;
    }

    public String getLast_id() {
        return last_id;
    }
}
