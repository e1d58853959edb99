/*
 * Fills in the shared room-chat logic of RoomChatPresenter for one group. The get*Path overrides
 * pick the group endpoints, and getChatParam adds the group id to the base class's requests. The
 * on* callbacks hand loaded, sent, pinned and event messages, and incoming private messages, to
 * GroupChatView. The public methods are thin wrappers through which the screen reaches the base
 * class's loading, mention, audio and red-packet handling. setGroupChat must come before any
 * request, because getChatParam reads groupChat's id; release posts the exit request with that
 * same parameter.
 */
package com.draviria.groupchat.chat;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;
import com.app.presenter.RoomChatPresenter;
import com.app.util.BaseConst;

import java.util.List;

/**
 * A group chat: the group the user entered and its room (RoomChatPresenter); one-to-one messages
 * that come meanwhile go to the quick replies.
 */
public class GroupChatPresenter extends RoomChatPresenter {
    private final GroupChatView view;
    /**
     * Set by setGroupChat. getChatParam reads its id, so it must not be null when the base class
     * builds a request or when release runs.
     */
    private GroupChat groupChat;
    /**
     * The type given to startInputState, or empty when no input is in progress. stopInputState
     * always resets it to empty, whatever type it is passed.
     */
    private String inputState = "";

    public GroupChatPresenter(GroupChatView view) {
        super(view);
        this.view = view;
    }

    @Override
    protected String getCreatePath() {
        return BaseConst.API.API_GROUPS_CHATS_CREATE;
    }

    @Override
    protected NameValuePair getChatParam() {
        return new NameValuePair("group_id", String.valueOf(groupChat.getId()));
    }

    @Override
    protected String getChatsPath() {
        return BaseConst.API.API_GROUPS_CHATS;
    }

    @Override
    protected String getForbidPath(boolean forbid) {
        // true selects the forbidden endpoint and false the permit endpoint.
        return forbid ? BaseConst.API.API_GROUPS_FORBIDDEN : BaseConst.API.API_GROUPS_PERMIT;
    }

    @Override
    protected String getUserProfilePath() {
        return BaseConst.API.API_GROUPS_USER_PROFILE;
    }

    @Override
    protected void onNewChats(List<Chat> chats) {
        view.onHistoryLoaded(chats);
    }

    @Override
    protected void onEvent(MemberGroup event) {
        view.onMemberEnter(event);
    }

    @Override
    protected void onTopChat(Chat chat) {
        view.onTopMessage(chat);
    }

    @Override
    protected void onMentioned() {
        view.showAtOwnButton();
    }

    @Override
    protected void onSent(Chat chat) {
        // A sent chat whose top flag is 1 goes to onChatUpdated, the view's pinned-message case.
        // Any other value is handed on as a normally sent chat.
        if (chat.getTop() == 1) {
            view.onChatUpdated(chat);
        } else {
            view.onChatSent(chat);
        }
    }

    @Override
    protected void onUserInfo(User user) {
        view.showUserMenu(user);
    }

    public void setGroupChat(GroupChat groupChat) {
        this.groupChat = groupChat;
    }

    public GroupChat getGroupChat() {
        return groupChat;
    }

    public void loadChats() {
        loadLatest();
    }

    public void loadPreviousChats() {
        loadOlder();
    }

    /** Back on the screen: what came meanwhile. */
    public void onWidgetResume() {
        loadNew();
    }

    @Override
    protected void onPrivateMessage(ChatMsgDM message) {
        view.onFastReply(message);
    }

    /** Messages were appended to the shown ones: a mention of the user among them shows its button. */
    public void onChatsAppended() {
        // mentionPosition is negative when no message mentions the user. Any position of 0 or more
        // shows the jump-to-mention button.
        if (mentionPosition() >= 0) {
            view.showAtOwnButton();
        }
    }

    public void setUpdateEnabled(boolean enabled) {
        setUpdates(enabled);
    }

    public void releaseChat(Chat chat) {
        forget(chat);
    }

    public int getMentionPosition() {
        return mentionPosition();
    }

    public List<Chat> getMentionChats() {
        return mentionChats();
    }

    /** The mentions have been seen. */
    public void resetMention() {
        // Clears the list that mentionChats returns, which is the same list getMentionChats hands
        // out.
        mentionChats().clear();
    }

    public void requestMention(User user) {
        view.mentionUser(user);
    }

    public void requestUserInfo(int userId) {
        loadMember(userId);
    }

    public boolean isMemberComingHidden() {
        return false;
    }

    public String getLocalAudioPath(String url) {
        return localAudio(url);
    }

    public void fetchRedPacket(int position) {
        openRedPacketAt(position);
    }

    /** A photo just taken; size "widthXheight". */
    public void sendImage(String path, String size) {
        sendImageFile(path, size);
    }

    /** What the user is putting in the input (text, audio, image), until stopInputState. */
    public void startInputState(String type) {
        inputState = type;
    }

    public void stopInputState(String type) {
        inputState = "";
    }

    /** The user leaves the group's room (still a member). */
    public void release() {
        // Posts the group id to the exit endpoint with a null callback, so the answer is not
        // handled here. groupChat must still be set when this runs.
        HTTPCaller.Instance().post(com.app.model.protocol.BaseProtocol.class, BaseConst.API.API_GROUPS_EXIT,
                java.util.Collections.singletonList(getChatParam()), null);
    }
}
