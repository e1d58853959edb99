package com.app.model.dao.bean;

import android.text.TextUtils;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation of the chat list: the other user (or, with type "system", the system messages, or
 * with type "family", the user's family chat),
 * the last message and how many are unread; status 1 pins it on top. The list is the server's,
 * held in memory for the running app (MessageCenter fetches it).
 */
public class ChatListDM {
    /** Unread messages over all conversations. */
    public static int totalUnReadCount;
    /**
     * Only touched inside methods locked on ChatListDM.class, so readers never see a half-replaced
     * list.
     */
    private static final List<ChatListDM> chats = new ArrayList<>();

    private int user_id;
    private String type;
    private String nickname;
    private String avatar_url;
    private String content;
    private int unread_count;
    private int status;
    private long updated_at;
    /** A family's row: the family, and how many of its messages mention the user. */
    private Family family;
    private ExtInfo ext_info;
    private String ext;

    /** The conversations, system messages first, then the pinned ones, then the latest. */
    public static synchronized List<ChatListDM> getAll() {
        // A copy, so a caller may iterate while another thread replaces or edits the list.
        return new ArrayList<>(chats);
    }

    /** Takes the server's list (already in that order) and its unread total. */
    public static synchronized void replaceAll(List<ChatListDM> list) {
        // Cleared first, so a null list leaves no conversations and a total of 0.
        chats.clear();
        totalUnReadCount = 0;
        if (list != null) {
            chats.addAll(list);
            for (ChatListDM chat : list) {
                // The total is rebuilt from the rows, so it always matches the list just taken.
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
            // Skips the system row, so an id equal to its user_id still finds only a user's
            // conversation.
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
            // Keeps the total in step with the rows still held.
            totalUnReadCount -= chat.unread_count;
        }
    }

    /** The user's name and picture as the chat screen last loaded them. */
    public static synchronized void updateUserInfo(User user) {
        // Only a conversation already listed is updated; a user without one is not added.
        ChatListDM chat = findByUserId(user.getId());
        if (chat != null) {
            chat.nickname = user.getShowName();
            chat.avatar_url = user.getAvatar_url();
        }
    }

    /** The user's family chat among the conversations, or null. */
    public static synchronized ChatListDM getFamilyChatList() {
        for (ChatListDM chat : chats) {
            if ("family".equals(chat.type)) {
                return chat;
            }
        }
        return null;
    }

    public Family getFamily() {
        return family;
    }

    public ExtInfo getExtInfo() {
        // Created on first use, so callers never get null; a row without ext_info counts 0
        // mentions.
        if (ext_info == null) {
            ext_info = new ExtInfo();
        }
        return ext_info;
    }

    /** The count of messages that mention the user. */
    public void resetAtCount(int count) {
        getExtInfo().at_count = count;
    }

    /** Keeps the extra information as JSON text (as a stored row holds it). */
    public void extInfoToJsonString() {
        // A snapshot: changes to the extra info after this call are not in ext until it runs
        // again.
        ext = new Gson().toJson(getExtInfo());
    }

    /** Puts this row in place of the list's row of the same conversation. */
    public void update() {
        synchronized (ChatListDM.class) {
            for (int i = 0; i < chats.size(); i++) {
                // Matched on user id and type, so a system or family row sharing the user_id is
                // not replaced. Every match is replaced.
                if (chats.get(i).user_id == user_id && TextUtils.equals(chats.get(i).type, type)) {
                    chats.set(i, this);
                }
            }
        }
    }

    /**
     * Extra information of a row; both fields are 0 when absent.
     */
    public static class ExtInfo {
        private int at_count;
        private int family_id;

        public int getAtCount() {
            return at_count;
        }

        public void setFamily_id(int family_id) {
            this.family_id = family_id;
        }
    }

    public int getUserId() {
        return user_id;
    }

    public boolean isFamily() {
        return "family".equals(type);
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
