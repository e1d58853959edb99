package com.draviria.family.chat;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;
import com.app.presenter.RoomChatPresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * A family chat: the family as the user finds it (role, sign-in) and its room (RoomChatPresenter);
 * the patriarch and elders act on members (mute, make or unmake an elder, kick out).
 */
public class FamilyChatPresenter extends RoomChatPresenter {
    private final ChatViewContract view;
    /**
     * Set only by init. Every request's family_id comes from it.
     */
    private String familyId;
    /**
     * Null until loadFamily or signIn returns.
     */
    private Family family;

    public FamilyChatPresenter(ChatViewContract view) {
        super(view);
        this.view = view;
    }

    /**
     * These paths and the family_id parameter point RoomChatPresenter's shared calls at this
     * family.
     */
    @Override
    protected String getCreatePath() {
        return BaseConst.API.API_FAMILY_CHATS_CREATE;
    }

    @Override
    protected NameValuePair getChatParam() {
        return new NameValuePair("family_id", familyId);
    }

    @Override
    protected String getChatsPath() {
        return BaseConst.API.API_FAMILY_CHATS;
    }

    /**
     * One path serves both muting and unmuting; forbid does not change it.
     */
    @Override
    protected String getForbidPath(boolean forbid) {
        return BaseConst.API.API_FAMILIES_FORBIDDEN;
    }

    @Override
    protected String getUserProfilePath() {
        return BaseConst.API.API_FAMILIES_USER_PROFILE;
    }

    @Override
    protected void onNewChats(List<Chat> chats) {
        view.onChatListLoaded(chats);
    }

    @Override
    protected void onEvent(MemberGroup event) {
        view.onGroupEvent(event);
    }

    @Override
    protected void onTopChat(Chat chat) {
        view.onTopMessageChanged(chat);
    }

    @Override
    protected void onMentioned() {
        view.showAtOwnView();
    }

    @Override
    protected void onSent(Chat chat) {
        // A sent message with top 1 is the pinned one and goes to onChatSent; any other is added
        // to the list.
        if (chat.getTop() == 1) {
            view.onChatSent(chat);
        } else {
            view.onChatAdded(chat);
        }
    }

    @Override
    protected void onUserInfo(User user) {
        view.showUserActions(user);
    }

    @Override
    protected void onPrivateMessage(ChatMsgDM message) {
        view.onFastReplyAdded(message);
    }

    /** The family the chat is of (a red packet to open comes from a notice; none here). */
    public void init(String familyId, String redPacketId) {
        // redPacketId is not kept.
        this.familyId = familyId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public Family getFamily() {
        return family;
    }

    /** Enters the family's chat: the family as the user finds it, then its messages. */
    public void loadFamily() {
        post(FamilyP.class, BaseConst.API.API_FAMILIES_ENTER, params(), new RequestDataCallback<FamilyP>() {
            @Override
            public void dataCallback(FamilyP data) {
                family = data.getFamily();
                view.bindFamily(family);
                // Messages load only when the family's status is 1; otherwise only the family is
                // bound.
                if (family.getStatus() == 1) {
                    loadLatest();
                }
            }
        });
    }

    /**
     * family_id always comes first, then extra in the given order. A new list is made on each
     * call, so callers may add to it.
     */
    private List<NameValuePair> params(NameValuePair... extra) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(getChatParam());
        for (NameValuePair pair : extra) {
            params.add(pair);
        }
        return params;
    }

    /** The user leaves the chat (still a member). */
    public void exitChat() {
        // No callback, so the outcome is neither awaited nor shown.
        post(BaseProtocol.class, BaseConst.API.API_FAMILIES_LEAVE, params(), null);
    }

    /** Makes the member an elder (1) or no longer (0); the patriarch's. */
    public void setElder(int userId, int status) {
        post(BaseProtocol.class, BaseConst.API.API_FAMILIES_SET_ELDER, params(new NameValuePair("user_id", String.valueOf(userId)),
                new NameValuePair("status", String.valueOf(status))), reload);
    }

    public void kickOut(int userId) {
        post(BaseProtocol.class, BaseConst.API.API_FAMILIES_KICK, params(new NameValuePair("user_id", String.valueOf(userId))), reload);
    }

    /**
     * Shared by setElder and kickOut. It fetches what is new in the room on any reply, without
     * checking it.
     */
    private final RequestDataCallback<BaseProtocol> reload = new RequestDataCallback<BaseProtocol>() {
        @Override
        public void dataCallback(BaseProtocol data) {
            loadNew();
        }
    };

    /** Today's sign-in, for the family's daily bonus. */
    public void signIn() {
        // The family in the reply is kept and shown as it comes. FamilyDetailPresenter instead
        // fetches the profile again.
        post(FamilyP.class, BaseConst.API.API_FAMILIES_DAILY_BONUS, params(), new RequestDataCallback<FamilyP>() {
            @Override
            public void dataCallback(FamilyP data) {
                family = data.getFamily();
                view.hideSignIn(family);
                view.showToast(family.getStatus_text());
            }
        });
    }

    public void loadHistory() {
        loadOlder();
    }

    /** Back on the screen: what came meanwhile. */
    public void refreshOnResume() {
        loadNew();
    }

    public int getAtPosition() {
        return mentionPosition();
    }

    public List<Chat> getAtMessages() {
        return mentionChats();
    }

    /** The mentions have been seen. */
    public void clearAtMessages() {
        // Clears the list that mentionChats returns, so getAtMessages is empty afterwards.
        mentionChats().clear();
    }

    /** Messages were appended to the shown ones: a mention of the user among them shows its notice. */
    public void onChatsChanged() {
        // A negative position means no mention of the user among the loaded messages.
        if (mentionPosition() >= 0) {
            view.showAtOwnView();
        }
    }

    public void setAtBottom(boolean atBottom) {
        setUpdates(atBottom);
    }

    public void recycleChat(Chat chat) {
        forget(chat);
    }

    public void mentionUser(User user) {
        view.insertMention(user);
    }

    public void loadUserInfo(int userId) {
        loadMember(userId);
    }

    /**
     * Always false, so members' arrivals are not turned off here.
     */
    public boolean isMemberComingDisabled() {
        return false;
    }

    public String getAudioPath(String url) {
        return localAudio(url);
    }

    public void openRedPacket(int position) {
        openRedPacketAt(position);
    }

    /** A photo just taken; size "widthXheight". */
    public void sendCameraMedia(String path, String size) {
        sendImageFile(path, size);
    }
}
