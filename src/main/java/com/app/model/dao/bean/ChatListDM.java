package com.app.model.dao.bean;

import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation of the chat list: the other user (or, with type "system", the system messages),
 * the last message and how many are unread; status 1 pins it on top. The list is the server's,
 * held in memory for the running app (MessageCenter fetches it).
 */
public class ChatListDM {
    /** Unread messages over all conversations. */
    public static int totalUnReadCount;
    private static final List<ChatListDM> chats = new ArrayList<>();

    private int user_id;
    private String type;
    private String nickname;
    private String avatar_url;
    private String content;
    private int unread_count;
    private int status;
    private long updated_at;

    /** The conversations, system messages first, then the pinned ones, then the latest. */
    public static synchronized List<ChatListDM> getAll() {
        return new ArrayList<>(chats);
    }

    /** Takes the server's list (already in that order) and its unread total. */
    public static synchronized void replaceAll(List<ChatListDM> list) {
        chats.clear();
        totalUnReadCount = 0;
        if (list != null) {
            chats.addAll(list);
            for (ChatListDM chat : list) {
                totalUnReadCount += chat.unread_count;
            }
        }
    }

    /** Unread messages of all conversations (a chat screen shows it on its back button). */
    public static int getChatUnreadCount() {
        return totalUnReadCount;
    }

    public static synchronized ChatListDM findByUserId(int userId) {
        for (ChatListDM chat : chats) {
            if (chat.user_id == userId && !chat.isSystem()) {
                return chat;
            }
        }
        return null;
    }

    /** Takes the conversation out of the list held here (the server's stays). */
    public static synchronized void deleteByUserId(int userId) {
        ChatListDM chat = findByUserId(userId);
        if (chat != null) {
            chats.remove(chat);
            totalUnReadCount -= chat.unread_count;
        }
    }

    /** The user's name and picture as the chat screen last loaded them. */
    public static synchronized void updateUserInfo(User user) {
        ChatListDM chat = findByUserId(user.getId());
        if (chat != null) {
            chat.nickname = user.getShowName();
            chat.avatar_url = user.getAvatar_url();
        }
    }

    public int getUserId() {
        return user_id;
    }

    public boolean isSystem() {
        return "system".equals(type);
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getContent() {
        return content;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
