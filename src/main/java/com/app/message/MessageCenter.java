package com.app.message;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.activity.BaseActivity;
import com.app.controller.AppController;
import com.app.model.BaseRuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.MessagesP;
import com.app.util.BaseConst;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's messages (chats, notices) for the signed-in user. While the app's service runs it asks
 * the server every few seconds for the conversations (the chat list and its unread counts) and the
 * messages that came since the last look; each new message goes out on the EventBus (an open chat
 * takes its own) and to the screen on top.
 */
public class MessageCenter {
    /** How often the server is asked, in ms. */
    private static final long POLL_MS = 10000;
    private static MessageCenter instance;
    /**
     * Bound to the main looper, so the poll always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The id of the last message seen; null until the first answer (older messages are not news). */
    private String lastId;

    public static MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    /** A user has signed in: counts of an earlier session no longer hold. */
    public void notifyLogin() {
        ChatListDM.replaceAll(null);
        // Reset so the new user's first answer only sets the mark and announces none of the
        // earlier messages.
        lastId = null;
        EventBus.getDefault().post(BaseConst.EventBus.UPDATE_UN_READ_COUNT);
        refresh();
    }

    /** Starts asking the server (again, when the service starts anew). */
    public void start() {
        // Removing first keeps one poll chain. Without it, a second start would run two loops.
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            refresh();
            // The next poll is timed from when the request is sent, not from its answer.
            handler.postDelayed(this, POLL_MS);
        }
    };

    /** Asks now for the conversations and new messages (when a user is signed in). */
    public void refresh() {
        // No session id means no one is signed in. Nothing is asked, but the loop keeps running.
        if (TextUtils.isEmpty(BaseRuntimeData.getInstance().getSid())) {
            return;
        }
        // For example, a lastId of "57" asks API_CHATS + "?since_id=57". The first ask has no
        // query.
        String since = lastId == null ? "" : "?since_id=" + lastId;
        HTTPCaller.Instance().get(MessagesP.class, BaseConst.API.API_CHATS + since, new RequestDataCallback<MessagesP>() {
            @Override
            public void dataCallback(MessagesP data) {
                // A failed answer leaves lastId as it was, so the next poll asks again from the
                // same point.
                if (data == null || !data.isErrorNone()) {
                    return;
                }
                ChatListDM.replaceAll(data.getChats());
                EventBus.getDefault().post(BaseConst.EventBus.UPDATE_UN_READ_COUNT);
                EventBus.getDefault().post(BaseConst.EventBus.UPDATE_CHAT_LIST);
                // On the first answer lastId is null, so its messages only set the mark and are
                // not announced.
                if (lastId != null && data.getMessages() != null) {
                    for (ChatMsgDM message : data.getMessages()) {
                        EventBus.getDefault().post(message);
                        Activity top = AppController.getInstance().getCurrentActivity();
                        // The user's own messages still go on the EventBus but are not passed to
                        // the screen on top.
                        if (top instanceof BaseActivity && !message.isSelfSend()) {
                            ((BaseActivity) top).onChatMessage(message);
                        }
                    }
                }
                // Set after the messages are handled. If the answer has no last_id, this becomes
                // null, and the next answer's messages are not announced.
                lastId = data.getLast_id();
            }
        });
    }
}
