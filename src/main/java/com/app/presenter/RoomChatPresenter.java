package com.app.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ansen.chatinput.model.ExtensionItem;
import com.app.base.R;
import com.app.iview.ChatRoomView;
import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.RoomChatsP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.app.util.DownloadUtil;
import com.alibaba.fastjson.JSONObject;
import com.app.callback.DownloadCallback;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * What a family chat and a group chat (a room) do alike: the room's messages (the latest page,
 * older pages, and the new ones asked for every few seconds while the screen shows), messages of
 * every kind, mentions of the user, voice files fetched to play, red packets, and muting members.
 * The screen appends new messages itself (from the room's pending list when the user reads older
 * ones); each room names its own answers to the screen.
 */
public abstract class RoomChatPresenter extends ChatBasePresenter {
    /** How often new messages are asked for, in ms. */
    private static final long POLL_MS = 10000;
    /**
     * Kept after release; getIView gives null then, and answers check that before touching view.
     */
    private final ChatRoomView view;
    private final List<Chat> chats = new ArrayList<>();
    private final List<Chat> pendingChats = new ArrayList<>();
    /**
     * Guards chats against the screen, which reads it too through getLock.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final List<Chat> mentionChats = new ArrayList<>();
    /**
     * Maps a url to its local file, in memory only.
     */
    private final Map<String, String> audioFiles = new HashMap<>();
    /**
     * A list, not a set: each downloadAudio call adds one entry and its answer removes one.
     */
    private final List<String> audioLoading = new ArrayList<>();
    /**
     * Main looper, so the poll and download results run on the main thread, where the screen's
     * lists are touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Empty until an answer brings abilities, so getAbility gives null before then.
     */
    private List<GroupAbilitie> abilities = Collections.emptyList();
    /**
     * The newest message id known. It stays 0 until the latest page loads, and loadNew does
     * nothing meanwhile.
     */
    private int lastId;
    private boolean updateEnabled = true;
    private boolean released;

    protected RoomChatPresenter(ChatRoomView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        // Late answers test this to drop themselves once onDestroy has run.
        return released ? null : view;
    }

    /** The room's messages address (GET: a page or the new ones). */
    protected abstract String getChatsPath();

    /** The address that mutes a member (forbid) or lets the member speak again. */
    protected abstract String getForbidPath(boolean forbid);

    /** The address of a member's profile as the room sees it. */
    protected abstract String getUserProfilePath();

    /** New messages for the screen to append. */
    protected abstract void onNewChats(List<Chat> chats);

    /** Something else happened in the room. */
    protected abstract void onEvent(MemberGroup event);

    /** The room's pinned message. */
    protected abstract void onTopChat(Chat chat);

    /** A message mentions the user. */
    protected abstract void onMentioned();

    /** The user's message has been sent (top: pinned). */
    protected abstract void onSent(Chat chat);

    /** A member's profile for the actions on the member. */
    protected abstract void onUserInfo(User user);

    /** A one-to-one message that came while the user is in the room (for the quick replies). */
    protected abstract void onPrivateMessage(ChatMsgDM message);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatMsgDM message) {
        // The user's own one-to-one messages are not passed on.
        if (!message.isSelfSend()) {
            onPrivateMessage(message);
        }
    }

    /** The room's id param value. */
    protected String getRoomId() {
        return getChatParam().getValue();
    }

    /** The latest page of messages. */
    protected void loadLatest() {
        HTTPCaller.Instance().get(RoomChatsP.class, getChatsPath() + "?" + getChatParam().getName() + "=" + getRoomId(), new RequestDataCallback<RoomChatsP>() {
            @Override
            public void dataCallback(RoomChatsP data) {
                if (getIView() == null || !checkCallbackData(data)) {
                    return;
                }
                lock.lock();
                chats.clear();
                chats.addAll(data.getChats());
                lock.unlock();
                // A last_id of 0 keeps polling off.
                lastId = data.getLast_id();
                // Runs before onDataChanged so abilities, the pinned message and mentions are in
                // place when the screen redraws.
                take(data);
                view.onDataChanged(true, true);
            }
        });
    }

    /** The page before the first message shown. */
    protected void loadOlder() {
        // With nothing shown there is nothing older to ask for, so the refresh is ended and the
        // latest page asked for instead.
        if (chats.isEmpty()) {
            view.requestDataFinish();
            loadLatest();
            return;
        }
        // before_id is the first, oldest message held.
        String path = getChatsPath() + "?" + getChatParam().getName() + "=" + getRoomId() + "&before_id=" + chats.get(0).getId();
        HTTPCaller.Instance().get(RoomChatsP.class, path, new RequestDataCallback<RoomChatsP>() {
            @Override
            public void dataCallback(RoomChatsP data) {
                if (getIView() == null) {
                    return;
                }
                // Ended on every answer, failed ones too, so the refresh always stops.
                view.requestDataFinish();
                if (checkCallbackData(data) && !data.getChats().isEmpty()) {
                    lock.lock();
                    // Prepended in the answer's order; every later position shifts by the page's
                    // size.
                    chats.addAll(0, data.getChats());
                    lock.unlock();
                    view.onItemRangeInserted(0, data.getChats().size());
                }
            }
        });
    }

    /** The messages since the last one known. */
    protected void loadNew() {
        // No poll before the latest page has given lastId, nor while updates are held.
        if (lastId == 0 || !updateEnabled) {
            return;
        }
        String path = getChatsPath() + "?" + getChatParam().getName() + "=" + getRoomId() + "&since_id=" + lastId;
        HTTPCaller.Instance().get(RoomChatsP.class, path, new RequestDataCallback<RoomChatsP>() {
            @Override
            public void dataCallback(RoomChatsP data) {
                // && binds before ||, so the answer is dropped as nothing new only when its
                // last_id is not newer and it has no events. Failures stay quiet here, with no
                // toast on every poll.
                if (getIView() == null || data == null || !data.isErrorNone() || data.getLast_id() <= lastId && data.getEvents().isEmpty()) {
                    // nothing new
                    return;
                }
                // another answer (a poll and a send's) may have brought some already
                data.getChats().removeIf(chat -> chat.getId() <= lastId);
                // Filtered before lastId moves up; filtering after would drop everything this
                // answer brings.
                data.getEvents().removeIf(event -> event.getId() <= lastId);
                // An older answer never moves lastId back: with lastId 120 and an answer's last_id
                // 118, it stays 120.
                lastId = Math.max(lastId, data.getLast_id());
                take(data);
                // chats is left as it was; the screen appends these itself.
                if (!data.getChats().isEmpty()) {
                    onNewChats(data.getChats());
                }
            }
        });
    }

    /** The answer's events, pinned message, abilities and mentions of the user. */
    private void take(RoomChatsP data) {
        // A null keeps the abilities from an earlier answer.
        if (data.getAbilities() != null) {
            abilities = data.getAbilities();
        }
        if (data.getTop_chat() != null) {
            onTopChat(data.getTop_chat());
        }
        // getEvents and getChats are iterated without a null check.
        for (MemberGroup event : data.getEvents()) {
            onEvent(event);
        }
        boolean mentioned = false;
        for (Chat chat : data.getChats()) {
            // The user's own messages that mention the user don't count.
            if (chat.isMentionMe() && !chat.isSelfSend()) {
                mentionChats.add(chat);
                mentioned = true;
            }
        }
        if (mentioned) {
            // Called once per answer, however many mentions it holds.
            onMentioned();
        }
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            loadNew();
            // Reposts itself, so polling goes on until removeCallbacks. The first poll comes
            // POLL_MS after onResume, not at once.
            handler.postDelayed(this, POLL_MS);
        }
    };

    /** The screen shows: new messages are asked for every few seconds, one-to-one ones come too. */
    public void onResume() {
        // Removed first so a repeated onResume doesn't start a second chain.
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, POLL_MS);
        // Guarded because EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onPause() {
        handler.removeCallbacks(poll);
        EventBus.getDefault().unregister(this);
    }

    public void onDestroy() {
        // Stops the poll; answers still on the way are then dropped by getIView.
        released = true;
        handler.removeCallbacks(poll);
    }

    /** Whether new messages may be handed to the screen now (not while it scrolls to them). */
    protected void setUpdates(boolean enabled) {
        updateEnabled = enabled;
    }

    public List<Chat> getChats() {
        return chats;
    }

    public Chat getChat(int position) {
        // Out of range gives null; openRedPacketAt and downloadAudio use the result at once, so
        // they need a valid position.
        return position >= 0 && position < chats.size() ? chats.get(position) : null;
    }

    /** Messages held back while the user reads older ones. */
    public List<Chat> getPendingChats() {
        return pendingChats;
    }

    public ReentrantLock getLock() {
        return lock;
    }

    public void removeChat(int position) {
        lock.lock();
        // The message leaves the mentions too; remove throws on a position out of range.
        forget(chats.remove(position));
        lock.unlock();
    }

    /** A message the screen no longer holds. */
    protected void forget(Chat chat) {
        mentionChats.remove(chat);
    }

    /** Where the first message that mentions the user is, or -1. */
    protected int mentionPosition() {
        // Also -1 when the first mention is no longer in chats, e.g. after loadLatest replaced the
        // list.
        return mentionChats.isEmpty() ? -1 : chats.indexOf(mentionChats.get(0));
    }

    protected List<Chat> mentionChats() {
        return mentionChats;
    }

    public GroupAbilitie getAbility(String type) {
        // The first ability of the type, or null.
        for (GroupAbilitie ability : abilities) {
            if (TextUtils.equals(type, ability.getType())) {
                return ability;
            }
        }
        return null;
    }

    /** The "+" panel: pictures, camera, the two games, a red packet and gifts. */
    public List<ExtensionItem> getExtraItems() {
        List<ExtensionItem> items = new ArrayList<>();
        items.add(new ExtensionItem(BaseConst.ChatInputMenu.IMAGE, R.mipmap.icon_chat_menu, R.string.chat_menu_image));
        items.add(new ExtensionItem(BaseConst.ChatInputMenu.CAMERA, R.mipmap.icon_chat_menu, R.string.chat_menu_camera));
        items.add(new ExtensionItem(BaseConst.ChatInputMenu.GUESSING_GAME, R.mipmap.icon_chat_menu, R.string.chat_menu_finger));
        items.add(new ExtensionItem(BaseConst.ChatInputMenu.DICE, R.mipmap.icon_chat_menu, R.string.chat_menu_dice));
        items.add(new ExtensionItem(BaseConst.ChatInputMenu.SENDREDPACKET, R.mipmap.icon_chat_menu, R.string.chat_menu_red_packet));
        items.add(new ExtensionItem(BaseConst.ChatInputMenu.GIFT, R.mipmap.icon_chat_menu, R.string.chat_menu_gift));
        return items;
    }

    public boolean isSelf(int userId) {
        // Needs a signed-in user.
        return userId == getCurrentUser().getId();
    }

    /**
     * post calls this only for a success while the screen exists. The poll after it brings the
     * sent message with any others since lastId.
     */
    private final RequestDataCallback<RoomChatsP> sent = new RequestDataCallback<RoomChatsP>() {
        @Override
        public void dataCallback(RoomChatsP data) {
            onSent(data.getChat());
            loadNew();
        }
    };

    /** type 1 pins the message (it costs the room's top price). */
    public void sendText(String content, int type) {
        send(RoomChatsP.class, "text", content, null, sent, new NameValuePair("top", String.valueOf(type)));
    }

    /** A text that mentions the users (comma-separated ids). */
    public void sendText(String content, int type, String mentionIds) {
        send(RoomChatsP.class, "text", content, null, sent, new NameValuePair("top", String.valueOf(type)), new NameValuePair("mention_ids", mentionIds));
    }

    public void sendAudio(String path, long seconds) {
        // The voice clip goes as the file with empty content; duration is in seconds.
        send(RoomChatsP.class, "audio", "", path, sent, new NameValuePair("duration", String.valueOf(seconds)));
    }

    public void sendImages(List<LocalMedia> medias) {
        // One upload and one message per picture, each separate, so the answers may come in any
        // order.
        for (LocalMedia media : medias) {
            sendImageFile(media.getPath(), null);
        }
    }

    /** A picture file; size "widthXheight" when known. */
    protected void sendImageFile(String path, String size) {
        // A null size is sent as "".
        send(RoomChatsP.class, "image", "", path, sent, new NameValuePair("size", size == null ? "" : size));
    }

    /** A game the server plays out ("game/finger", "game/dice"). */
    public void sendGame(String game) {
        send(RoomChatsP.class, "game", game, null, sent);
    }

    public boolean isAudioDownloaded(String url) {
        return audioFiles.containsKey(url);
    }

    public boolean isAudioDownloading(String url) {
        return audioLoading.contains(url);
    }

    /** The local copy of a fetched voice file. */
    protected String localAudio(String url) {
        return audioFiles.get(url);
    }

    /** Fetches the voice file of the message; the screen hears when it is here. */
    public void downloadAudio(final int position) {
        // The position must hold a voice message; its url keys both audioFiles and audioLoading.
        final String url = getChat(position).getAudio().getAudio_url();
        audioLoading.add(url);
        DownloadUtil.load(url, new DownloadCallback() {
            @Override
            public void weexCallback(final String path, JSONObject extra) {
                // Moved to the main thread before audioLoading, audioFiles and the view are
                // touched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removed even when the screen is gone, so the url doesn't stay marked as
                        // loading.
                        audioLoading.remove(url);
                        if (getIView() == null) {
                            return;
                        }
                        if (path == null) {
                            view.onAudioDownloadFailed(position);
                        } else {
                            audioFiles.put(url, path);
                            view.onAudioDownloaded(position);
                        }
                    }
                });
            }
        });
    }

    /** A member's profile as the room sees it (muted, role). */
    protected void loadMember(int userId) {
        HTTPCaller.Instance().get(User.class, getUserProfilePath() + "?" + getChatParam().getName() + "=" + getRoomId() + "&user_id=" + userId, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User data) {
                if (getIView() != null && checkCallbackData(data)) {
                    onUserInfo(data);
                }
            }
        });
    }

    public void forbidUser(int userId) {
        forbid(userId, true);
    }

    public void cancelForbidUser(int userId) {
        forbid(userId, false);
    }

    private void forbid(int userId, boolean forbid) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(getChatParam());
        params.add(new NameValuePair("user_id", String.valueOf(userId)));
        // "1" mutes and "0" lets the member speak; the path follows forbid too.
        params.add(new NameValuePair("status", forbid ? "1" : "0"));
        post(BaseProtocol.class, getForbidPath(forbid), params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // The change shows up in the next new messages; post calls this only on success.
                loadNew();
            }
        });
    }

    /** The red packet of the message at position as the user finds it. */
    protected void openRedPacketAt(final int position) {
        requestRedPacket(BaseConst.API.API_RED_PACKETS_OPEN, getChat(position).getRedPacket(), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket data) {
                view.onRedPacketOpen(data, position);
            }
        });
    }

    /** Grabs a part of the red packet; the message shows it opened. */
    public void grabRedPacket(RedPacket redPacket, final int position) {
        requestRedPacket(BaseConst.API.API_RED_PACKETS_ROB, redPacket, new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket data) {
                // The position may no longer hold a message; the toast shows either way.
                Chat chat = getChat(position);
                if (chat != null) {
                    chat.setRedPacket(data);
                    view.onItemChanged(position);
                }
                view.showToast(RuntimeData.getInstance().getContext().getString(R.string.red_packet_got, data.getGet_amount()));
            }
        });
    }

    /** A red packet was sent to this room: it comes with the new messages. */
    public void handleRedPacket(RedPacket redPacket) {
        // Only a packet whose scene_id matches this room's id text.
        if (TextUtils.equals(redPacket.getScene_id(), getRoomId())) {
            loadNew();
        }
    }

    /** A page of the app (a red packet's result). */
    public void openWeex(String url) {
        getRouter().openUrl(url);
    }
}
