package com.midalio.android.fate_it.chatsession;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.weltetia.android.push.PushConfig;
import com.weltetia.android.push.provider.ChatMessageDao;
import com.weltetia.android.push.provider.MsgDbHelper;
import com.weltetia.android.service.ChartServiceObserver;
import com.weltetia.android.service.ChatService;
import com.weltetia.android.service.IChatService;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.ChatMessageResponse;
import com.midalio.android.fate_it.bean.GiftItem;
import com.midalio.android.fate_it.bean.Mail;
import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.chat.message.GiftMessage;
import com.midalio.android.fate_it.o.Flags;
import com.midalio.android.fate_it.handler.MessageCallback;
import com.midalio.android.fate_it.handler.WeakHandler;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.net.request.UploadCallback;
import com.midalio.android.fate_it.user.ChatRequestManager;
import com.midalio.android.fate_it.ui.MainActivity;
import com.midalio.android.fate_it.ui.Wake_LockAct;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.ChatNotifier;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.ServiceUtils;
import com.midalio.android.fate_it.utils.ViewUtils;
import com.lanvovik.media.util.ThreadUtils;

import io.rong.imkit.CallMessage;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Chat manager backed by the bound push service. Push callbacks are posted to the main looper
 * through a weak handler. Listeners are held as weak references, so a listener that nothing else
 * references can be collected and then stops receiving calls.
 */
public class ChatSessionManager extends ChatManager implements MessageCallback{
    private static final String TAG = ChatManager.class.getSimpleName();
    /**
     * Local sequence counter. Every message built here pre-increments it, so the first one gets 1.
     * It starts at 0 in each instance and is not persisted.
     */
    private long sequence = 0;
    /**
     * Uid of the open conversation, 0 when none is open. Messages from this uid are not counted as
     * unread, and notifications are shown only while it is 0.
     */
    private long currentUid;

    private IChatService chatService;
    private WeakReference<ChatMessageListener> chatListener;

    private int unreadCount;

    /**
     * Both lists are read and changed under the lock on this instance. Entries whose listener was
     * collected are skipped but stay in the list.
     */
    private List<WeakReference<StatusListener>> unreadListeners = new ArrayList<>();
    private List<WeakReference<MessageSentListener>> messageListeners = new ArrayList<>();
    private ChatRequestManager profileRepository = ChatRequestManager.getInstance();
    private String domain;

    // 连接PUSH服务。
    private ServiceConnection serviceConnection = new ServiceConnection() {

        // Attaches the observer as soon as the bind completes. A failure to attach is swallowed,
        // which leaves the service bound with no callback for incoming messages.
        public void onServiceConnected(ComponentName className, IBinder service) {
            chatService = IChatService.ChatServiceStub.asInterface(service);
            try {
                chatService.attachObserver(pushCallback);
            } catch (Exception e) {
            }
            Log.d(TAG, "onServiceConnected");
        }

        // Only the reference is cleared, so the next startChatService call sees null and binds
        // again.
        public void onServiceDisconnected(ComponentName className) {
            chatService = null;
            Log.d(TAG, "onServiceDisconnected");
        }
    };
    /**
     * Called by the service through the binder, not necessarily on the main thread. It only posts
     * to the handler, so listener and unread-count work always happens on the main looper.
     */
    private ChartServiceObserver.ChartServiceObserverStub pushCallback = new ChartServiceObserver.ChartServiceObserverStub() {
        @Override
        public void onMessage(ChatMessage obj) throws RemoteException {
            // 转到主线程处理。
            Message message = handler.obtainMessage();
            // Type 6 skips onNewMessage and goes only to the attached chat listener. It never
            // changes the unread count and never notifies. Every other type uses what 1.
            if (obj.getMsgType() != 6) {
                message.what = 1;
            } else {
                message.what = 2;
            }

            message.obj = obj;
            handler.sendMessage(message);
        }
    };

    /**
     * Created with the main looper, so handleMessage runs there whichever thread posted.
     */
    private WeakHandler<ChatSessionManager> handler = new WeakHandler<>(this, Looper.getMainLooper());

    protected ChatSessionManager() {
        super();
    }

    /**
     * Codes come from pushCallback: 1 for normal messages, 2 for type 6. Any other code is
     * ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                onNewMessage((ChatMessage) msg.obj);
                break;

            case 2:
                notifyChatListener((ChatMessage) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Turns a call event into a stored chat message. Content type 3 maps to message type 100 and
     * anything else maps to 101. onNewMessage never notifies for either type.
     */
    @Override
    public void onCallInvite(CallMessage callMessage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", callMessage.getTargetId());
        ApiClient.getUserInfo(params, new ResponseCallback<OtherDetail>() {

            @Override
            public void onResponse(OtherDetail resp) {
                String uid = resp.getUid();
                // An empty uid goes to onFailure, which does nothing, so the call event is dropped
                // without being stored.
                if (TextUtils.isEmpty(uid)) {
                    onFailure("-1", "用户不存在");
                    return;
                }

                final ChatMessage message = new ChatMessage();
                // parseLong throws on a non-numeric uid, and nothing here catches it.
                message.setUid(Long.parseLong(uid));
                message.setNickName(resp.getNickname());
                message.setAvatar(resp.getAvatar());
                message.setMsgType(callMessage.getContent().getMsgType() == 3 ? 100 : 101);
                message.setSend(callMessage.isSend());
                // Call time arrives in milliseconds and is stored in seconds, e.g. 12345678
                // becomes 12345.
                message.setSendTime(callMessage.getSendTime() / 1000);
                message.setSeq(++sequence);
                try {
                    JSONObject obj = new JSONObject();
                    // If building the JSON fails, the content falls back to an empty string and
                    // the message is still stored.
                    obj.put("extra", callMessage.getContent().getExtra());
                    obj.put("reason", callMessage.getContent().getReason());
                    message.setContent(obj.toString());
                } catch (Exception ignore) {
                    message.setContent("");
                }

                // 更新本地消息。
                ChatMessageDao.upsertConversation(App.getAppContext(), message);
                ChatMessageDao.insertMessage(App.getAppContext(), message);
                onNewMessage(message);
            }

            @Override
            public void onFailure(String errCode, String error) {
            }

            @Override
            public void onAsyncResponse(OtherDetail response) {

            }
        });
    }

    /**
     * Batch hello. uids is comma-separated, so "12,34" creates two type 8 messages. Messages are
     * written only after the server accepts the request, with empty nickname and avatar. No
     * conversation is upserted here.
     */
    @Override
    public void sayHiToUsers(String uids, String extra, final ChatMessageCallback callback) {
        final Context context = App.getAppContext();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", uids);
        ApiClient.postActionHello(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String resp) {
                // 发送成功：用户打招呼时间
                PrefsManager.getInstance().putLong2("sayHi", System.currentTimeMillis());
                final String[] uidArray = uids.split(",");
                for(String uid : uidArray){
                    ChatMessage message = new ChatMessage();
                    // Each part must parse as a long. In "12,,34" the empty part throws, which
                    // ends the loop after the messages already written, and the callback is not
                    // called.
                    message.setUid(Long.parseLong(uid));
                    message.setNickName("");
                    message.setAvatar("");
                    message.setMsgType(8);
                    // 打招呼默认是自动发送的。
                    message.setSend(true);
                    message.setSendTime(System.currentTimeMillis() / 1000);
                    message.setSeq(++sequence);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("text", !TextUtils.isEmpty(extra) ? extra : "您好，我对您的眼缘不错！");
                        message.setContent(obj.toString());
                    } catch (Exception ignore) {
                        message.setContent("");
                    }

                    // 立刻插入到IM消息库中
                    ChatMessageDao.insertMessage(App.getAppContext(), message);
                    onNewMessage(message);
                }
                if (callback != null) {
                    // Success is reported with a null response, while sayHiToUser passes a
                    // response built with 0.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(String errCode, String error) {
                if (callback != null) {
                    // parseInt throws on a non-numeric errCode, and then onError is never reached.
                    callback.onError(null, Integer.parseInt(errCode), error);
                }
            }

            @Override
            public void onAsyncResponse(String response) {

            }
        });
    }

    /**
     * Resets the unread count to 0, which notifies listeners, and clears the open conversation.
     * Unbinding happens only if the service had connected. The service is stopped in either case.
     */
    @Override
    public void stopChatService(Context context) {
        setUnreadCount(0);
        setCurrentUid(0);
        if (chatService != null) {
            chatService = null;
            context.getApplicationContext().unbindService(serviceConnection);
        }
        // Stop chatService.
        Intent intent = new Intent(context, ChatService.class);
        context.stopService(intent);
    }

    /**
     * A logged-in user is required, because getUser() is dereferenced without a check. The service
     * is bound only when no interface is held; otherwise the same observer is attached again, so
     * repeated calls are allowed.
     */
    @Override
    public void startChatService(Context context) {
        final UserBean userBean;
        userBean = UserManager.getInstance().getUser();
        MsgDbHelper.setUserId(userBean.getUid());

        // Bind chatService.
        if (chatService == null) {
            Intent intent = new Intent(context, ChatService.class);
            // The "init" action and the "protocol" extra carry the IM connection settings to the
            // service.
            intent.setAction("init");
            UserBean.Config config = UserManager.getInstance().getImConfig();
            PushConfig.Protocol protocol = new PushConfig.Protocol();
            protocol.domain = config.getDomain();
            domain = config.getDomain();
            protocol.uid = userBean.getUid();
            protocol.protoVer = String.valueOf(config.getProtoVer());
            protocol.signVer = String.valueOf(config.getSignVer());
            protocol.imToken = config.getImtoken();
            intent.putExtra("protocol", protocol);
            // The service is started in the foreground before binding. The bind uses the
            // application context, matching the unbind in stopChatService.
            ContextCompat.startForegroundService(context, intent);
            // After a failed bind chatService stays null, so the next call tries again.
            boolean bindSuccess = context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            if (bindSuccess) {
                Log.d(TAG, "bindService OK");
            } else {
                Log.d(TAG, "bindService fail");
            }
        } else {
            try {
                chatService.attachObserver(pushCallback);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void attach(ChatMessageListener listener) {
        // Only one chat listener is kept. A new attach replaces the old one, and null detaches.
        chatListener = listener == null ? null : new WeakReference<>(listener);
    }

    public ChatMessageListener getChatListener() {
        return chatListener == null ? null : chatListener.get();
    }

    @Override
    public void ensureServiceRunning(Context context) {
        // The class name string must match ChatService. If the service is not running, the held
        // interface is dropped so startChatService binds again.
        if (!ServiceUtils.isServiceRunning(context, "com.weltetia.android.service.ChatService")) {
            chatService = null;
            startChatService(context);
        }
    }

    @Override
    public void deleteMessagesFor(long uid) {
        ChatMessageDao.deleteConversation(App.getAppContext(), String.valueOf(uid));
    }

    /**
     * Delivers type 6 messages only to the attached chat listener, under the instance lock.
     */
    private void notifyChatListener(ChatMessage msg) {
        synchronized (this) {
            try {
                JSONObject obj = new JSONObject(msg.getContent());
                obj.optString("text");
            } catch (Exception e) {
            }

            if (getChatListener() != null) {
                getChatListener().onChatMessage(msg);
            }
        }
    }

    /**
     * Shared path for every new message, whether received or created locally. A message counts as
     * unread only if it was received, is not from the open conversation, and is not type 21, 22 or
     * 23.
     */
    private void onNewMessage(ChatMessage message) {
        // 只统计未发送消息。
        if (!message.isSend() && getCurrentUid() != message.getUid() && message.getMsgType() != 22 && message.getMsgType() != 21 && message.getMsgType() != 23) {
            setUnreadCount(getUnreadCount() + 1);
        }

        // 通知收到新消息
        synchronized (this) {
            // Every message listener hears about every message, sent or received.
            for (WeakReference<MessageSentListener> l : messageListeners) {
                MessageSentListener listener = l.get();
                if (listener != null) {
                    listener.onMessageSent(message);
                }
            }

            // Sent messages stop here and never produce a notification.
            if (message.isSend()) {
                return;
            }
            // 不是当前对话。
            if (TipPrefs.canShowMsgTip() && getCurrentUid() == 0
                    // 这几种类型的消息不能发送通知栏。
                    && message.getMsgType() != 100 && message.getMsgType() != 101 && message.getMsgType() != 22 && message.getMsgType() != 21 && message.getMsgType() != 23) {
                showNotification(message);
            }
        }
    }

    /**
     * The text comes from the type. Type 1 shows the stored content as is, media and gift types
     * show a bracket tag, and unknown types show an upgrade hint without the sender. On a locked
     * screen Wake_LockAct is opened instead. Otherwise a notification appears only when getState()
     * is 2 and the app is in the background.
     */
    public void showNotification(ChatMessage msg) {
        Context context = App.getAppContext();
        String sender = msg.getNickName() + ": ";
        String message = null;
        switch (msg.getMsgType()) {
            case 12:
                message = sender + "[语音邀请]";
                break;
            case 100:
                message = sender + "[语音通话]";
                break;
            case 13:
                message = sender + "[视频邀请]";
                break;
            case 101:
                message = sender + "[视频通话]";
                break;
            case 8:
                message = sender + "[打招呼]";
                break;
            case 7:
                // Falls back to the generic gift tag when the content does not parse or holds no
                // gift.
                GiftMessage mMessage = GiftMessage.fromJson(msg.getContent());
                if (mMessage != null && mMessage.getGift() != null) {
                    message = sender + "[" + mMessage.getGift().getName() + "]";
                } else {
                    message = sender + "[礼物]";
                }
                break;
            case 5:
                message = sender + "[红包] 消息";
                break;
            case 4:
                message = sender + "[视频] 消息";
                break;
            case 3:
                message = sender + "[语音] 消息";
                break;
            case 2:
                message = sender + "[图片] 消息";
                break;
            case 1:
                message = sender + msg.getContent();
                break;
            default:
                // Unknown message,
                message = "请升级最新版本查看该消息";
                break;
        }
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean inKeyguardRestrictedInputMode = manager.inKeyguardRestrictedInputMode();
        if (inKeyguardRestrictedInputMode) {// 屏幕在锁屏状态
            Intent wakeIntent = new Intent(context, Wake_LockAct.class);
            // This cast throws ClassCastException if ChatMessage is not Serializable.
            wakeIntent.putExtra("chat_message", (Serializable) msg);
            // Required because the activity is started from the application context, not from an
            // activity.
            wakeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(wakeIntent);
        } else {
            if (getState() == 2) {
                // Show the jump notification when the app is not in the foreground.
                //消息通知
                if (!ViewUtils.isAppForeground(App.getAppContext())) {
                    Intent jumpIntent = new Intent(context, MainActivity.class);
                    jumpIntent.setAction("com.dordevio.miliao.action.push");
                    jumpIntent.putExtra("push_id", 10);
                    jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    jumpIntent.putExtra("push_msg_type", 1);
                    new ChatNotifier(context).show("你有一条新消息",
                            message, jumpIntent);
                }
            }
        }

    }

    /**
     * Adding the same listener twice has no effect, because entries are compared by identity, not
     * equals. A null listener is ignored.
     */
    @Override
    public void addMessageListener(MessageSentListener listener) {
        synchronized (this) {
            if (listener == null) {
                return;
            }

            boolean add = true;
            for (WeakReference<MessageSentListener> l : messageListeners) {
                if (l.get() != null && l.get() == listener) {
                    add = false;
                    break;
                }
            }

            if (add) {
                messageListeners.add(new WeakReference<>(listener));
            }
        }
    }

    @Override
    public void addUnreadListener(StatusListener listener) {
        synchronized (this) {
            if (listener == null) {
                return;
            }

            boolean add = true;
            for (WeakReference<StatusListener> l : unreadListeners) {
                if (l.get() != null && l.get() == listener) {
                    add = false;
                    break;
                }
            }

            if (add) {
                unreadListeners.add(new WeakReference<>(listener));
            }
        }
    }

    @Override
    public List<ChatMessage> loadRecentMessages() {
        // Uses currentUid, so the result depends on which conversation is open, and is 0 when none
        // is.
        return ChatMessageDao.queryMessages(App.getAppContext(), 0, currentUid, 0, 20);
    }

    @Override
    public long getCurrentUid() {
        return currentUid;
    }

    /**
     * Callers hold the instance lock, so listeners run while it is held.
     */
    private void notifyUnreadCount(int count) {
        for (WeakReference<StatusListener> l : unreadListeners) {
            StatusListener listener = l.get();
            if (listener != null) {
                listener.onUnreadCountChanged(count);
            }
        }
    }

    @Override
    public int getUnreadCount() {
        synchronized (this) {
            return unreadCount;
        }
    }

    /**
     * Rebuilds the mail list from stored conversations and sets the global unread count to the sum
     * of their counts, e.g. 3 + 0 + 2 gives 5. With no user or no conversations it reports null
     * rather than an empty list and leaves the unread count alone.
     */
    @Override
    public void loadMails(MailListener listener) {
        final UserBean data = UserManager.getInstance().getUser();
        if (data == null || TextUtils.isEmpty(data.getUid())) {
            if (listener != null) {
                listener.onMailsLoaded(null);
            }
            return;
        }
        final String uid = data.getUid();
        MsgDbHelper.setUserId(data.getUid());// 首先切换对话集合
        final List<ChatMessage> messages = ChatMessageDao.listConversations(App.getAppContext(), Long.parseLong(uid));
        if (messages == null || messages.size() == 0) {
            if (listener != null) {
                listener.onMailsLoaded(null);
            }
            return;
        }
        final List<Mail> list = new ArrayList<>();
        int unreadCount = 0;
        for (final ChatMessage message : messages) {
            Mail mail = new Mail();
            mail.setUid(message.getUid());
            mail.setNickName(message.getNickName());
            mail.setAvatar(message.getAvatar());
            mail.setMsgType(message.getMsgType());
            mail.setLastMessage(message.getContent());
            mail.setTimeStamp(message.getSendTime());
            mail.setSeq(message.getSeq());
            mail.setSend(message.isSend());
            mail.setReply(message.isReply());
            int num = message.getUnReadNum();
            unreadCount += num;
            mail.setUnReadNum(num);
            list.add(mail);
        }
        if (listener != null) {
            listener.onMailsLoaded(list);
        }
        int finalUnreadCount = unreadCount;
        ThreadUtils.runOnUiThread(() -> {
            setUnreadCount(finalUnreadCount);
        });
    }

    @Override
    public void setCurrentUid(long uid) {
        currentUid = uid;
    }

    /**
     * Subtracts this conversation's reset count from the global count, e.g. 7 unread with 3 here
     * leaves 4. setUnreadCount clamps a negative result to 0. Returns the number reset.
     */
    @Override
    public long markConversationRead(String uid) {
        final int oldUnread = getUnreadCount();
        final long readCount = ChatMessageDao.resetUnreadCount(App.getAppContext(), uid);
        setUnreadCount(oldUnread - (int) readCount);
        return readCount;
    }
    @Override
    public void setUnreadCount(int unreadCount) {
        synchronized (this) {
            if (unreadCount < 0) {
                unreadCount = 0;
            }
            this.unreadCount = unreadCount;
            notifyUnreadCount(unreadCount);
        }
    }

    /**
     * Removes the first match only. add() prevents duplicates, so there is at most one.
     */
    @Override
    public void removeMessageListener(MessageSentListener listener) {
        synchronized (this) {
            if (listener == null) {
                return;
            }

            WeakReference<MessageSentListener> lastw = null;
            for (WeakReference<MessageSentListener> l : messageListeners) {
                if (l.get() != null && l.get() == listener) {
                    lastw = l;
                    break;
                }
            }

            if (lastw != null) {
                messageListeners.remove(lastw);
            }
        }
    }

    @Override
    public void removeUnreadListener(StatusListener listener) {
        synchronized (this) {
            if (listener == null) {
                return;
            }

            WeakReference<StatusListener> lastw = null;
            for (WeakReference<StatusListener> l : unreadListeners) {
                if (l.get() != null && l.get() == listener) {
                    lastw = l;
                    break;
                }
            }

            if (lastw != null) {
                unreadListeners.remove(lastw);
            }
        }
    }

    /**
     * Two steps: fetch the peer profile, then post the hello. The message is stored and shown only
     * after both succeed. A hello failure hands the unsaved message to onError, and a profile
     * failure passes null. A sequence number is used up either way.
     */
    @Override
    public void sayHiToUser(final long uid, final String extra, final ChatMessageCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        final String selfUid = UserManager.getInstance().getUser().getUid();
        params.put("uid", selfUid);
        params.put("otheruid", String.valueOf(uid));
        ApiClient.getUserInfo(params, new ResponseCallback<OtherDetail>() {

            @Override
            public void onResponse(OtherDetail resp) {
                final ChatMessage message = new ChatMessage();
                message.setUid(uid);
                message.setNickName(resp.getNickname());
                message.setAvatar(resp.getAvatar());
                message.setMsgType(8);
                // 打招呼默认是自动发送的。
                message.setSend(true);
                message.setSendTime(System.currentTimeMillis() / 1000);
                message.setSeq(++sequence);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("text", !TextUtils.isEmpty(extra) ? extra : "您好，我对您的眼缘不错！");
                    message.setContent(obj.toString());
                } catch (Exception ignore) {
                    message.setContent("");
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("uid", selfUid);
                params.put("otheruid", String.valueOf(uid));
                ApiClient.postActionHello(params, new ResponseCallback<String>() {
                    @Override
                    public void onResponse(String resp) {
                        // 立刻插入到IM消息库中。
                        ChatMessageDao.insertMessage(App.getAppContext(), message);
                        onNewMessage(message);

                        if (callback != null) {
                            callback.onSuccess(new ChatMessageResponse(0));
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String error) {
                        if (callback != null) {
                            callback.onError(message, Integer.parseInt(errCode), error);
                        }
                    }

                    @Override
                    public void onAsyncResponse(String response) {

                    }
                });
            }

            @Override
            public void onFailure(String errCode, String error) {
                if (callback != null) {
                    callback.onError(null, Integer.parseInt(errCode), error);
                }
            }

            @Override
            public void onAsyncResponse(OtherDetail response) {

            }
        });
    }

    /**
     * The chain is profile fetch, then purchase, then local write in GiftSendResultCallback.
     * payType becomes that chain's source, and source 1 reloads bag gifts afterwards.
     */
    @Override
    public void sendGift(final long uid, GiftItem item, int payType, int count, final ChatMessageCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", String.valueOf(uid));
        ApiClient.getUserInfo(params, new GiftSendCallback(this,uid, item,count,payType,callback));
    }

    /**
     * Image, video and voice sends store the message and notify right after starting the upload,
     * without waiting for it. The upload result goes only to the upload callback. If the profile
     * fetch fails, nothing is stored and the callback is not called.
     */
    @Override
    public void sendImage(final long uid, final String imageUrl, boolean blurSrc, final UploadCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", String.valueOf(uid));
        ApiClient.getUserInfo(params, new ResponseCallback<OtherDetail>() {

            @Override
            public void onResponse(OtherDetail resp) {
                final ChatMessage message = new ChatMessage();
                message.setUid(uid);
                message.setNickName(resp.getNickname());
                message.setAvatar(resp.getAvatar());
                message.setMsgType(2);
                message.setSend(true);
                message.setSendTime(System.currentTimeMillis() / 1000);
                message.setSeq(++sequence);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("url", imageUrl);
                    obj.put("mask", 0);
                    message.setContent(obj.toString());
                } catch (Exception ignore) {
                    message.setContent("");
                }
                ApiClient.uploadImage(String.valueOf(uid), imageUrl, blurSrc, callback);
                // 更新本地消息。
                ChatMessageDao.upsertConversation(App.getAppContext(), message);
                ChatMessageDao.insertMessage(App.getAppContext(), message);
                onNewMessage(message);
            }

            @Override
            public void onFailure(String errCode, String error) {
            }

            @Override
            public void onAsyncResponse(OtherDetail response) {

            }
        });
    }

    /**
     * The text message is stored with status 1 and listeners are told before the network call. The
     * status becomes 0 on success and 2 on failure. A null profile gives onError with -1 and empty
     * text, and nothing is stored.
     */
    @Override
    public void sendTextMessage(final long uid, final String message, final ChatMessageCallback callback ) {

        profileRepository.getUser(String.valueOf(uid), profile -> {
            if(profile == null){
                if (callback != null) {
                    callback.onError(null, -1, "");
                }
                return;
            }
            // 组装本地消息。
            ChatMessage msg = new ChatMessage(uid, profile.getNickname(), profile.getAvatar(), 1, true, System.currentTimeMillis() / 1000, ++sequence, message);
            msg.setStatus(1);
            msg.setReply(Flags.enabled);
            // 更新本地消息。
            ChatMessageDao.upsertConversation(App.getAppContext(), msg);
            ChatMessageDao.insertMessage(App.getAppContext(), msg);
            onNewMessage(msg);
            if (callback != null) {
                ApiClient.sendChatMessageQuiet(uid, msg.getMsgType(), message,msg.getSeq(), new ResponseCallback<ChatMessageResponse>() {

                    @Override
                    public void onResponse(ChatMessageResponse resp) {
                        updateMessageStatus(msg, 0);
                        if (callback != null) {
                            callback.onSuccess(resp);
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String error) {
                        updateMessageStatus(msg, 2);
                        if (callback != null) {
                            callback.onError(msg, Integer.parseInt(errCode), error);
                        }
                    }

                    @Override
                    public void onAsyncResponse(ChatMessageResponse response) {

                    }
                });
            } else {
                updateMessageStatus(msg, 0);
            }
        });
    }

    /**
     * Same flow as sendImage: the message is stored before the upload result is known.
     */
    @Override
    public void sendVideo(final long uid, final String videoUrl, final String coverUrl, final int duration, final UploadCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", String.valueOf(uid));
        ApiClient.getUserInfo(params, new ResponseCallback<OtherDetail>() {

            @Override
            public void onResponse(OtherDetail resp) {
                final ChatMessage message = new ChatMessage();
                message.setUid(uid);
                message.setNickName(resp.getNickname());
                message.setAvatar(resp.getAvatar());
                message.setReply(Flags.enabled);
                message.setMsgType(4);
                message.setSend(true);
                message.setSendTime(System.currentTimeMillis() / 1000);
                message.setSeq(++sequence);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("url", videoUrl);
                    obj.put("duration", duration);
                    obj.put("poster", coverUrl);
                    message.setContent(obj.toString());
                } catch (Exception ignore) {
                    message.setContent("");
                }
                ApiClient.uploadVideo(String.valueOf(uid), videoUrl, coverUrl, duration, callback);
                // 更新本地消息。
                ChatMessageDao.upsertConversation(App.getAppContext(), message);
                ChatMessageDao.insertMessage(App.getAppContext(), message);
                onNewMessage(message);
            }

            @Override
            public void onFailure(String errCode, String error) {
            }

            @Override
            public void onAsyncResponse(OtherDetail response) {

            }
        });
    }

    @Override
    public void sendMessage(final long uid, final String extra, final int messageType, final ChatMessageCallback callback) {
        sendTypedMessage(uid, messageType, extra, callback);
    }

    /**
     * Unlike sendTextMessage, the message is written locally only after the server accepts it. On
     * failure nothing is stored, and onError gets null instead of the message.
     */
    private void sendTypedMessage(final long uid, final int messageType, final String content, final ChatMessageCallback callback) {
        profileRepository.getUser(String.valueOf(uid), profile -> {
            if(profile == null){
                if (callback != null) {
                    callback.onError(null, -1, "");
                }
                return;
            }
            // 组装本地消息。
            ChatMessage msg = new ChatMessage();
            msg.setUid(uid);
            msg.setReply(Flags.enabled);
            msg.setNickName(profile.getNickname());
            msg.setAvatar(profile.getAvatar());
            msg.setMsgType(messageType);
            msg.setSend(true);
            msg.setSendTime(System.currentTimeMillis() / 1000);
            msg.setSeq(++sequence);
            msg.setContent(content);
            // 发送成功后再写入本地消息。
            ApiClient.sendChatMessageQuiet(uid, msg.getMsgType(), content,msg.getSeq(), new ResponseCallback<ChatMessageResponse>() {

                @Override
                public void onResponse(ChatMessageResponse resp) {
                    ChatMessageDao.upsertConversation(App.getAppContext(), msg);
                    ChatMessageDao.insertMessage(App.getAppContext(), msg);
                    onNewMessage(msg);
                    if (callback != null) {
                        callback.onSuccess(resp);
                    }
                }

                @Override
                public void onFailure(String errCode, String error) {
                    if (callback != null) {
                        callback.onError(null, Integer.parseInt(errCode), error);
                    }
                }

                @Override
                public void onAsyncResponse(ChatMessageResponse response) {

                }
            });
        });

    }

    /**
     * Same flow as sendImage: the message is stored before the upload result is known.
     */
    @Override
    public void sendVoice(final long uid, final String voiceUrl, final int duration, final UploadCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", String.valueOf(uid));
        ApiClient.getUserInfo(params, new ResponseCallback<OtherDetail>() {

            @Override
            public void onResponse(OtherDetail resp) {
                final ChatMessage message = new ChatMessage();
                message.setUid(uid);
                message.setNickName(resp.getNickname());
                message.setAvatar(resp.getAvatar());
                message.setReply(Flags.enabled);
                message.setMsgType(3);
                message.setSend(true);
                message.setSendTime(System.currentTimeMillis() / 1000);
                message.setSeq(++sequence);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("url", voiceUrl);
                    obj.put("duration", duration);
                    message.setContent(obj.toString());
                } catch (Exception ignore) {
                    message.setContent("");
                }
                ApiClient.uploadAudio(String.valueOf(uid), voiceUrl, duration, callback);
                // 更新本地消息。
                ChatMessageDao.upsertConversation(App.getAppContext(), message);
                ChatMessageDao.insertMessage(App.getAppContext(), message);
                onNewMessage(message);
            }

            @Override
            public void onFailure(String errCode, String error) {
            }

            @Override
            public void onAsyncResponse(OtherDetail response) {

            }
        });
    }
}
