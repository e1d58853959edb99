/*
 * Drives a one-to-one chat with the partner in the UserForm set through setUserForm. It keeps the
 * message list ChatAdapter reads and tells ChatView what changed. loadChat fetches the partner's
 * profile and the latest page, and loadMoreMessages adds older pages in front. Incoming messages
 * arrive over EventBus only between onChatResume and onPause; onPause also ends the typing state
 * and leaves any call channel. Sends go through the inherited send with the shared sent callback,
 * which appends the server's copy unless a message with that id is already shown. The menu actions
 * each post one request and update chatUser, the list, or the chat list through MessageCenter on
 * the answer.
 */
package com.draviria.chat;

import android.text.TextUtils;

import com.ansen.chatinput.model.ExtensionItem;
import com.app.iview.IView;
import com.app.message.MessageCenter;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BannersP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DialogP;
import com.app.model.protocol.MessagesP;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.presenter.ChatBasePresenter;
import com.app.util.BaseConst;
import com.app.util.SPManager;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * A one-to-one chat: the partner's profile, the messages the server keeps (older ones page in),
 * new ones as MessageCenter brings them while the screen shows, sending of every kind, calls, red
 * packets, and what the menu does to the partner (follow, block, pin, remark).
 */
public class ChatPresenter extends ChatBasePresenter {
    private final ChatView view;
    /**
     * This is null until setUserForm. The partner id then reads as 0, and inputStatus sends
     * nothing.
     */
    private UserForm userForm;
    /**
     * Only a successful profile load sets this. Follow and block return early while it is null.
     */
    private User chatUser;
    /**
     * The list runs oldest first: older pages are inserted at the front, and new messages are
     * appended.
     */
    private final List<ChatMsgDM> messages = new ArrayList<>();
    /**
     * This holds the last answer of requestAbilities, and resetChat clears it; getDialogButton
     * reads it.
     */
    private AbilitiesP abilities;
    private UserDynamic newestFeed;
    /**
     * This is the last typing state sent, so repeated starts or stops post only once each.
     */
    private boolean inputting;
    /**
     * This is the engine of a call started here; onPause leaves its channel and drops it.
     */
    private RtcEngine callEngine;

    public ChatPresenter(ChatView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    /**
     * The path and parameter are ChatBasePresenter's hooks. getChatParam also addresses every
     * request this class posts about the partner.
     */
    @Override
    protected String getCreatePath() {
        return BaseConst.API.API_CHATS_CREATE;
    }

    @Override
    protected NameValuePair getChatParam() {
        return new NameValuePair("user_id", String.valueOf(getChatUserId()));
    }

    public void setUserForm(UserForm userForm) {
        this.userForm = userForm;
    }

    public int getChatUserId() {
        return userForm == null ? 0 : userForm.userid;
    }

    /** The partner, once loaded. */
    public User getChatUser() {
        return chatUser;
    }

    public User getSelfUser() {
        return getCurrentUser();
    }

    /** The "+" panel: pictures, camera, a call, the two games, a red packet and gifts. */
    public List<ExtensionItem> getExtraMenus() {
        List<ExtensionItem> items = new ArrayList<>();
        items.add(new ExtensionItem(BaseConst.ChatInputMenu.IMAGE, R.mipmap.icon_chat_menu, R.string.chat_menu_image));
        items.add(new ExtensionItem(BaseConst.ChatInputMenu.CAMERA, R.mipmap.icon_chat_menu, R.string.chat_menu_camera));
        // The call entry is left out entirely while calls are hidden.
        if (!isCallHidden()) {
            items.add(new ExtensionItem(BaseConst.ChatInputMenu.CONVERSATION, R.mipmap.icon_chat_menu, R.string.chat_menu_call));
        }
        items.add(new ExtensionItem(BaseConst.ChatInputMenu.GUESSING_GAME, R.mipmap.icon_chat_menu, R.string.chat_menu_finger));
        items.add(new ExtensionItem(BaseConst.ChatInputMenu.DICE, R.mipmap.icon_chat_menu, R.string.chat_menu_dice));
        items.add(new ExtensionItem(BaseConst.ChatInputMenu.SENDREDPACKET, R.mipmap.icon_chat_menu, R.string.chat_menu_red_packet));
        items.add(new ExtensionItem(BaseConst.ChatInputMenu.GIFT, R.mipmap.icon_chat_menu, R.string.chat_menu_gift));
        return items;
    }

    /** Teenager mode (a password set) hides calls. */
    public boolean isCallHidden() {
        // The key is the user's id followed by the teenager-password suffix, and any non-empty
        // stored value hides calls.
        return !TextUtils.isEmpty(SPManager.getInstance().getString(getCurrentUser().getId() + BaseConst.TEENAGES_PWD_KEY));
    }

    /** The partner's profile and the latest messages. */
    public void loadChat() {
        HTTPCaller.Instance().get(User.class, BaseConst.API.API_USER_PROFILE + "?user_id=" + getChatUserId(), new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User data) {
                // Only a successful answer sets chatUser and binds the screen.
                if (getIView() != null && checkCallbackData(data)) {
                    chatUser = data;
                    view.bindUser(data);
                }
            }
        });
        // The page request runs alongside the profile request, and neither waits for the other.
        loadMessages(null);
    }

    /** A page of messages: the latest (beforeId null), or those before beforeId. */
    private void loadMessages(final String beforeId) {
        // For partner 42 and beforeId "m7", the path ends in "?user_id=42&before_id=m7"; with a
        // null beforeId, the before_id part is left out.
        String path = BaseConst.API.API_CHATS + "?user_id=" + getChatUserId() + (beforeId == null ? "" : "&before_id=" + beforeId);
        HTTPCaller.Instance().get(MessagesP.class, path, new RequestDataCallback<MessagesP>() {
            @Override
            public void dataCallback(MessagesP data) {
                // The progress ends for any answer, before the checks below.
                view.requestDataFinish();
                if (!checkCallbackData(data) || data.getMessages() == null) {
                    return;
                }
                // The latest page replaces the whole list and notifies a full change, which
                // resyncs ChatAdapter's count; the partner's messages are then marked read.
                if (beforeId == null) {
                    messages.clear();
                    messages.addAll(data.getMessages());
                    view.onDataChanged(true, false);
                    readReceipt();
                } else {
                    // An older page goes in front, and only an insert at 0 of its size is
                    // notified, which ChatAdapter's counter adds to its count.
                    messages.addAll(0, data.getMessages());
                    view.insertItems(0, data.getMessages().size());
                }
            }
        });
    }

    /** Older messages, before the first shown. */
    public void loadMoreMessages() {
        // With nothing shown, this loads the latest page instead, which replaces the list.
        loadMessages(messages.isEmpty() ? null : messages.get(0).getId());
    }

    /** The chat's banners and how close the two users are. */
    public void loadExtraData() {
        HTTPCaller.Instance().get(BannersP.class, BaseConst.API.API_CHATS_MENU + "?user_id=" + getChatUserId(), new RequestDataCallback<BannersP>() {
            @Override
            public void dataCallback(BannersP data) {
                // These checks use the answer's isErrorNone rather than checkCallbackData, and a
                // failed answer changes nothing.
                if (getIView() != null && data != null && data.isErrorNone()) {
                    view.showBanners(data.getBanners());
                }
            }
        });
        HTTPCaller.Instance().get(InterAction.class, BaseConst.API.API_CHATS_INTERACT + "?user_id=" + getChatUserId(), new RequestDataCallback<InterAction>() {
            @Override
            public void dataCallback(InterAction data) {
                if (getIView() != null && data != null && data.isErrorNone()) {
                    view.bindInterAction(data);
                }
            }
        });
    }

    /** The screen shows: new messages come to it. */
    public void onChatResume() {
        // The registration is guarded because EventBus refuses to register the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** Back on the screen later: what came meanwhile is loaded. */
    public void refreshChat(boolean first) {
        // The first show is skipped here. Later returns reload the latest page, which brings in
        // what arrived while paused.
        if (!first && userForm != null) {
            loadMessages(null);
        }
    }

    public void onPause() {
        // Messages that arrive while paused are not added here; refreshChat reloads them on
        // return.
        EventBus.getDefault().unregister(this);
        // This tells the partner that typing stopped, but posts only if a start was sent.
        stopInputting("text");
        if (callEngine != null) {
            callEngine.leaveChannel();
            callEngine = null;
        }
    }

    /** Forgets this chat (another partner follows). */
    public void resetChat(boolean keepUser) {
        // This clears the chat for another partner, keeping the profile when keepUser is true.
        // userForm, inputting and any call engine are not touched.
        messages.clear();
        abilities = null;
        if (!keepUser) {
            chatUser = null;
        }
        view.refreshAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatMsgDM message) {
        // A message for another chat is not added; the screen hears of it only when it came from
        // someone else.
        if (message.getChatUserId() != getChatUserId()) {
            if (!message.isSelfSend()) {
                view.onNewMessage(message);
            }
            return;
        }
        addMessage(message);
        if (!message.isSelfSend()) {
            // A partner's message shown here counts as read at once.
            readReceipt();
        }
    }

    private void addMessage(ChatMsgDM message) {
        // Scanning by id drops a message already in the list, whichever path brought it first.
        for (ChatMsgDM shown : messages) {
            if (TextUtils.equals(shown.getId(), message.getId())) {
                return;
            }
        }
        messages.add(message);
        // The first flag is the message's own-send state, so sending and receiving are told apart
        // to the screen.
        view.onDataChanged(message.isSelfSend(), false);
    }

    /** The partner's messages are read: the server's unread count drops, and the chat list follows. */
    private void readReceipt() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(getChatParam());
        // This uses the inherited post, and the answer is not inspected before MessageCenter
        // refreshes.
        post(BaseProtocol.class, BaseConst.API.API_CHATS_READ_RECEIPT, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                MessageCenter.getInstance().refresh();
            }
        });
    }

    public List<ChatMsgDM> getMessages() {
        return messages;
    }

    public ChatMsgDM getMessage(int position) {
        return messages.get(position);
    }

    /**
     * The result is a new list holding the image messages in chat order.
     */
    public List<ChatMsgDM> getImageMessages() {
        List<ChatMsgDM> images = new ArrayList<>();
        for (ChatMsgDM message : messages) {
            if (message.isImage()) {
                images.add(message);
            }
        }
        return images;
    }

    /**
     * Every send shares this callback: the server's copy of the sent message is added, and
     * addMessage drops duplicates.
     */
    private final RequestDataCallback<MessagesP> sent = new RequestDataCallback<MessagesP>() {
        @Override
        public void dataCallback(MessagesP data) {
            if (data.getMessage() != null) {
                addMessage(data.getMessage());
            }
        }
    };

    public void sendText(String text) {
        sendQuickText(text, "text");
    }

    /** A text of a kind ("text", or picked from a list: "topic", "fast_word"). */
    public void sendQuickText(String text, String type) {
        send(MessagesP.class, type, text, null, sent);
    }

    /** A recorded clip of length seconds. */
    public void sendAudio(String path, long length) {
        // The clip's length goes as an extra duration field beside the file.
        send(MessagesP.class, "audio", "", path, sent, new NameValuePair("duration", String.valueOf(length)));
    }

    public void sendImages(List<LocalMedia> medias) {
        // Each picked picture is its own request, so the answers, and the order they are added in,
        // may differ from the pick order.
        for (LocalMedia media : medias) {
            send(MessagesP.class, "image", "", media.getPath(), sent);
        }
    }

    /** A photo just taken; size is "widthXheight". */
    public void sendCameraMedia(String path, String size) {
        send(MessagesP.class, "image", "", path, sent, new NameValuePair("size", size));
    }

    /** A game the server plays out: 15 rock-paper-scissors, 16 a die. */
    public void sendGame(int game) {
        // Any value other than 15 sends the die.
        send(MessagesP.class, "game", game == 15 ? "finger" : "dice", null, sent);
    }

    /** Tells the partner the user is typing or recording (type), once until stopInputting. */
    public void startInputting(String type) {
        inputStatus(type, true);
    }

    public void stopInputting(String type) {
        inputStatus(type, false);
    }

    private void inputStatus(String type, boolean typing) {
        // Nothing is sent if the state is unchanged or no partner is set, so two starts in a row
        // post once.
        if (inputting == typing || userForm == null) {
            return;
        }
        inputting = typing;
        List<NameValuePair> params = new ArrayList<>();
        params.add(getChatParam());
        params.add(new NameValuePair("type", type));
        params.add(new NameValuePair("status", typing ? "1" : "0"));
        // The callback is null, so the answer is ignored.
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_CHATS_INPUT_STATUS, params, null);
    }

    /** Which calls the user may make; selfDisplay: the user picks, else a video call follows. */
    public void requestAbilities(final boolean selfDisplay) {
        HTTPCaller.Instance().get(AbilitiesP.class, BaseConst.API.API_USERS_ABILITIES + "?user_id=" + getChatUserId(), new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP data) {
                if (getIView() != null && checkCallbackData(data)) {
                    abilities = data;
                    view.onAbilitiesLoaded(data, selfDisplay);
                }
            }
        });
    }

    /** The call dialog's choice of the type, or null. */
    public DialogButton getDialogButton(String type) {
        // Both no loaded abilities and no dialog list give an empty list, so the result is null.
        List<DialogButton> buttons = abilities == null || abilities.getDialog() == null ? Collections.<DialogButton>emptyList() : abilities.getDialog();
        for (DialogButton button : buttons) {
            if (TextUtils.equals(type, button.getType())) {
                return button;
            }
        }
        return null;
    }

    /** Calls the partner ("audio" or "video"): the server sets up the channel, the call engine joins it. */
    public void startCall(String type) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(getChatParam());
        params.add(new NameValuePair("type", type));
        post(DialogP.class, BaseConst.API.API_DIALOGS_CALL, params, new RequestDataCallback<DialogP>() {
            @Override
            public void dataCallback(DialogP data) {
                // A new engine is created for each successful call request, using the Agora id
                // from the app config.
                callEngine = RtcEngine.create(RuntimeData.getInstance().getContext(), RuntimeData.getInstance().getAppConfig().agoraId, new IRtcEngineEventHandler() {
                    @Override
                    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                        if (getIView() != null) {
                            // A partner not yet loaded gives an empty name in the toast.
                            view.showToast(RuntimeData.getInstance().getContext().getString(R.string.chat_calling, chatUser == null ? "" : chatUser.getShowName()));
                        }
                    }
                });
                // This joins the channel the server named, with a null token, empty optional info
                // and the user's id as the uid.
                callEngine.joinChannel(null, data.getChannel_name(), "", getCurrentUser().getId());
            }
        });
    }

    public void changeFollow() {
        if (chatUser == null) {
            return;
        }
        // The new state is the opposite of the current one, and it is applied only in the answer's
        // callback.
        final boolean follow = !chatUser.isFollowing();
        relate(follow ? BaseConst.API.API_FRIENDS_FOLLOW : BaseConst.API.API_FRIENDS_UNFOLLOW, follow ? R.string.follow_success : R.string.unfollow_success, new Runnable() {
            @Override
            public void run() {
                chatUser.setFollowing(follow);
                view.hideFollowGuideIfShown();
            }
        });
    }

    /** Blocking also ends following; a blocked partner's messages are refused. */
    public void changeBlack() {
        if (chatUser == null) {
            return;
        }
        // The new state is the opposite of the current one.
        final boolean black = !chatUser.isBlacking();
        relate(black ? BaseConst.API.API_FRIENDS_BLACK : BaseConst.API.API_FRIENDS_UNBLACK, black ? R.string.black_success : R.string.unblack_success, new Runnable() {
            @Override
            public void run() {
                chatUser.setBlacking(black);
                if (black) {
                    // Only blocking clears following; unblocking leaves it false.
                    chatUser.setFollowing(false);
                }
            }
        });
    }

    /**
     * Posts the partner parameter to path, then on the answer runs done and shows doneText.
     */
    private void relate(String path, final int doneText, final Runnable done) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(getChatParam());
        post(BaseProtocol.class, path, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                done.run();
                view.showToast(RuntimeData.getInstance().getContext().getString(doneText));
            }
        });
    }

    /** Pins the conversation on top of the chat list, or unpins it (status 1: pinned). */
    public void changeTop(final ChatListDM chat) {
        // Status 1 becomes 0, and any other status becomes 1.
        final int status = chat.getStatus() == 1 ? 0 : 1;
        List<NameValuePair> params = new ArrayList<>();
        params.add(getChatParam());
        params.add(new NameValuePair("status", String.valueOf(status)));
        post(BaseProtocol.class, BaseConst.API.API_CHATS_TOP, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // The passed chat object is updated in place, and the chat list reloads.
                chat.setStatus(status);
                MessageCenter.getInstance().refresh();
            }
        });
    }

    public void saveRemark(final String remark) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(getChatParam());
        params.add(new NameValuePair("remark", remark));
        post(BaseProtocol.class, BaseConst.API.API_UPDATE_REMARK, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // The remark is stored on the loaded partner, and the screen rebinds with it.
                chatUser.setRemark(remark);
                view.onUserUpdated(chatUser);
            }
        });
    }

    /** The partner's newest post, kept for the chat. */
    public void showNewestFeed(UserDynamic dynamic) {
        newestFeed = dynamic;
    }

    /** An app address. */
    public void openUrl(String url) {
        getAppController().openUrl(url, null);
    }

    /** A page of the app (a red packet's result). */
    public void openWeex(String url) {
        getRouter().openUrl(url);
    }

    /** The red packet of the message as the user finds it; an unopened one may then be opened. */
    public void grabRedPacket(final int position) {
        // The request carries the packet data of the message at position, and the screen decides
        // from the answer what to offer.
        requestRedPacket(BaseConst.API.API_RED_PACKETS_OPEN, getMessage(position).getRedPacket(), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket data) {
                view.openRedPacket(data, position);
            }
        });
    }

    /** Grabs a part of the red packet; the message shows it opened. */
    public void receiveRedPacket(RedPacket redPacket, final int position) {
        requestRedPacket(BaseConst.API.API_RED_PACKETS_ROB, redPacket, new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket data) {
                // The server's answer replaces the packet, so ChatAdapter's text switches to the
                // opened wording once the status is no longer 0; only this row is refreshed.
                getMessage(position).setRedPacket(data);
                view.onItemChanged(position);
                view.showToast(RuntimeData.getInstance().getContext().getString(R.string.red_packet_got, data.getGet_amount()));
            }
        });
    }
}
