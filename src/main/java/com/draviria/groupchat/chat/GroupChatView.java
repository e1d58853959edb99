package com.draviria.groupchat.chat;

import com.app.iview.ChatRoomView;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * What the group chat's presenter asks of its screen.
 */
public interface GroupChatView extends ChatRoomView {
    /** A member's picture was tapped. */
    void onAvatarClick(User user);

    /** The member's profile has come: the actions on the member. */
    void showUserMenu(User user);

    /**
     * A member entered the room.
     */
    void onMemberEnter(MemberGroup member);

    /** Puts a mention of the user in the input. */
    void mentionUser(User user);

    void showAtOwnButton();

    void hideAtOwnButton();

    void onListRefreshed(boolean isRefresh);

    void onChatSent(Chat chat);

    /** A pinned message of the user's has been taken. */
    void onChatUpdated(Chat chat);

    /**
     * A pinned message to show at the top of the room.
     */
    void onTopMessage(Chat chat);

    void onChatItemClick(int position, android.view.View view);

    void onReset();

    /** New messages to append. */
    void onHistoryLoaded(List<Chat> chats);

    /**
     * A one-to-one message that came while in the group, offered as a quick reply.
     */
    void onFastReply(ChatMsgDM dm);
}
