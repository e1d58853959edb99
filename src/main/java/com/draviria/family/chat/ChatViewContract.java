package com.draviria.family.chat;

import android.view.View;

import com.app.iview.ChatRoomView;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * What the family chat's presenter asks of its screen.
 */
public interface ChatViewContract extends ChatRoomView {
    /** A member's picture was tapped. */
    void onUserClick(User user);

    /** The member's profile has come: the actions on the member. */
    void showUserActions(User user);

    void onGroupEvent(MemberGroup group);

    /** Puts a mention of the user in the input. */
    void insertMention(User user);

    void onDataRefreshed(boolean isScrollToBottom);

    /** The user's message has been sent. */
    void onChatAdded(Chat chat);

    /** The user's pinned message has been taken. */
    void onChatSent(Chat chat);

    void clearInput();

    /**
     * The room's pinned message changed.
     */
    void onTopMessageChanged(Chat chat);

    void onChatItemClick(int position, View view);

    /**
     * The family as entered; its messages load only when its status is 1.
     */
    void bindFamily(Family family);

    /** The user signed in today. */
    void hideSignIn(Family family);

    void clearAtNotice();

    /**
     * A private message arrived while the user was in the room.
     */
    void onFastReplyAdded(ChatMsgDM detail);

    /** The user left the family. */
    void onFamilyExit(Family family);

    void scrollToBottom();

    /**
     * Shows the notice that the user was mentioned.
     */
    void showAtOwnView();

    /** New messages to append. */
    void onChatListLoaded(List<Chat> data);
}
