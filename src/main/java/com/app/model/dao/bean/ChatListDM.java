package com.app.model.dao.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation of the chat list. The list lives in memory for the running app.
 */
public class ChatListDM {
    /** Unread messages over all conversations. */
    public static int totalUnReadCount;
    private static final List<ChatListDM> chats = new ArrayList<>();

    private int user_id;
    private String nickname;
    private int unread_count;

    /** The conversations, latest first. */
    public static List<ChatListDM> getAll() {
        return new ArrayList<>(chats);
    }

    /** The conversation with the user (or family) leaves the list, and its unread messages the count. */
    public static synchronized void deleteByUserId(int userId) {
        for (ChatListDM chat : getAll()) {
            if (chat.user_id == userId) {
                chats.remove(chat);
                totalUnReadCount -= chat.unread_count;
            }
        }
    }

    public String getNickname() {
        return nickname;
    }

    public int getUnread_count() {
        return unread_count;
    }
}
