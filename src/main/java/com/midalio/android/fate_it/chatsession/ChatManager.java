/*
 * Defines the chat contract the rest of the app calls, and getInstance always hands out one
 * ChatSessionManager. Service start and stop, listeners, unread counts, message sending and mail
 * loading are left abstract. The concrete helpers persist a message status and announce it by
 * broadcast, and they track an int state under the object's lock. On an invalid IM session they
 * stop the service, drop the user and restart at SplashActivity.
 */
package com.midalio.android.fate_it.chatsession;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weltetia.android.push.provider.ChatMessageDao;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.ChatMessageResponse;
import com.midalio.android.fate_it.bean.GiftItem;
import com.midalio.android.fate_it.bean.Mail;
import com.midalio.android.fate_it.net.request.UploadCallback;
import com.midalio.android.fate_it.utils.BroadcastHelper;

import io.rong.imkit.CallMessage;

import java.util.List;

/**
 * 聊天管理类，封装并管理所有聊天相关操作
 */
public abstract class ChatManager {
    
    public static String currentUserId;
    /**
     * Created lazily in getInstance and never reassigned afterwards.
     */
    private static ChatManager instance;
    /**
     * Guarded by this object's monitor in getState and setState; starts at 0.
     */
    private int state = 0;
    
    protected ChatManager() {
    }
    
    /**
     * Double-checked creation: the first caller builds the ChatSessionManager while holding the
     * lock of GiftCache.class, and later calls return it without locking.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (GiftCache.class) {
                if (instance == null) {
                    instance = new ChatSessionManager();
                }
            }
        }
        return instance;
    }
    
    public abstract void setCurrentUid(long uid);
    
    public abstract long getCurrentUid();
    
    public abstract void startChatService(Context context);
    
    public abstract void stopChatService(Context context);
    
    public abstract void ensureServiceRunning(Context context);
    
    public abstract void addMessageListener(MessageSentListener listener);
    
    public abstract void removeMessageListener(MessageSentListener listener);
    
    public abstract void addUnreadListener(StatusListener listener);
    
    public abstract void removeUnreadListener(StatusListener listener);
    
    public abstract int getUnreadCount();
    
    public abstract void setUnreadCount(int unreadCount);
    
    public abstract long markConversationRead(String conversationId);
    
    public abstract void deleteMessagesFor(long uid);
    
    public abstract List<ChatMessage> loadRecentMessages();
    
    public abstract void sendMessage(long toUid, String msgContent, int msgType, ChatMessageCallback callback);
    
    public abstract void sendTextMessage(long toUid, String text, ChatMessageCallback callback);
    
    public abstract void sendImage(long toUid, String imagePath, boolean isGift, UploadCallback callback);
    
    public abstract void sendVoice(long toUid, String voicePath, int duration, UploadCallback callback);
    
    public abstract void sendVideo(long toUid, String videoPath, String thumbPath, int duration, UploadCallback callback);
    
    public abstract void sendGift(long toUid, GiftItem gift, int quantity, int sendType, ChatMessageCallback callback);
    
    public abstract void sayHiToUsers(String uids, String messageText, ChatMessageCallback callback);
    
    public abstract void sayHiToUser(long uid, String messageText, ChatMessageCallback callback);
    
    public abstract void loadMails(MailListener listener);
    
    public abstract void onCallInvite(CallMessage callMessage);

    /** The screen told of every message received (onChatMessage). */
    public abstract void attach(ChatMessageListener listener);

    /** The IM server no longer knows this session: sign out and start again at the entry screen. */
    public void onSessionInvalid(Context context) {
        stopChatService(context);
        App.getInstance().setUser(null, false);
        com.midalio.android.fate_it.utils.PrefsManager.getInstance().clearUserPrefs();
        Intent intent = new Intent(context, com.midalio.android.fate_it.SplashActivity.class);
        // NEW_TASK with CLEAR_TASK discards the existing task so Back cannot return to signed-in
        // screens, and it lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    
    /**
     * Keeps the in-memory object, the stored row and broadcast receivers in step. The object is
     * updated first, so callers holding this ChatMessage see the new status even before the DAO
     * write.
     */
    public void updateMessageStatus(ChatMessage chatMessage, int status) {
        chatMessage.setStatus(status);
        ChatMessageDao.updateStatus(App.getAppContext(), chatMessage, status);
        broadcastStatusChange(chatMessage.getMessageId(), status);
    }
    
    public void broadcastStatusChange(String messageId, int status) {
        // An empty or null message id sends no broadcast at all.
        if (!TextUtils.isEmpty(messageId)) {
            // Receivers must listen for this exact action and read the message_id and status
            // extras.
            Intent intent = new Intent("xrzs.Intent.action.CHAT_MESSAGE_STATUS_CHANGED");
            intent.putExtra("message_id", messageId);
            intent.putExtra("status", status);
            BroadcastHelper.sendBroadcast(App.getAppContext(), intent);
        }
    }
    
    public int getState() {
        synchronized (this) {
            return state;
        }
    }
    
    public void setState(int state) {
        synchronized (this) {
            this.state = state;
        }
    }
    
    public interface StatusListener {
        void onUnreadCountChanged(int status);
    }
    
    public interface MessageSentListener {
        void onMessageSent(ChatMessage message);
    }
    
    public interface ChatMessageListener {
        void onChatMessage(ChatMessage message);
    }
    
    public interface MailListener {
        void onMailsLoaded(List<Mail> mails);
    }
    
    /**
     * onError receives the failed message together with an int state and the remoteResult text.
     */
    public abstract static class ChatMessageCallback {
        public abstract void onSuccess(ChatMessageResponse response);
        
        public abstract void onError(ChatMessage message, int callbackState, String remoteResult);
    }
}
