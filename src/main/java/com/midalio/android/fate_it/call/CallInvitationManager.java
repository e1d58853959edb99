package com.midalio.android.fate_it.call;

import android.content.Context;
import android.util.Log;

import com.lanvovik.media.message.content.GroupCard;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.EventClass;
import com.midalio.android.fate_it.bean.EventInvite;
import com.midalio.android.fate_it.bean.UserBean;

import de.greenrobot.event.EventBus;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

/**
 * Call signalling between users over Agora RTM: who is signed in, the call state (0 free, 2 in a
 * call), the screen waiting for a call to connect, the room host, and online checks.
 * <p>
 * A call invitation goes to the peer as a text {t:"invite", channel, type, name, avatar}. A peer
 * whose screen waits for a call (an accept listener: the caller's screen, the order's wait screen)
 * takes it: it answers {t:"accept"} and both screens connect on the invitation's channel. A peer
 * that waits for nothing is shown the incoming call (EventInvite, as a message 12/13 does); answering
 * it calls back, which the first caller takes. A voice room's messages (elope requests, answers,
 * kicks, gifts) go to everyone in the room's signalling channel (tkchat) and reach its screen
 * (CallHandler).
 */
public class CallInvitationManager {
    private static final String TAG = "CallInvitation";
    private static CallInvitationManager instance;

    /** The screen waiting for a call to connect. */
    public interface CallAcceptListener {
        void onCallConnect(String channelId, String peerUid, String peerName);
    }

    /** A screen holding a voice room: it is told each message of the room's channel (JSON). */
    public interface CallHandler {
        void onChannelMessage(String json);
    }

    /** What opens the call panels (gift panel, main panel). */
    public interface CallHost {
        void attachContext(Context context);

        Context getContext();

        void startService(Context context, String otherUid);
    }

    private final RtmClient rtmClient = new RtmClient();
    private CallAcceptListener acceptListener;
    private CallHandler callHandler;
    private CallHost host;
    private String userId;
    private int callState;
    /** A screen is waiting for an invitation it sent to be taken. */
    public boolean pendingAccept;

    public static synchronized CallInvitationManager getInstance() {
        if (instance == null) {
            instance = new CallInvitationManager();
        }
        return instance;
    }

    public RtmClient getRtmClient() {
        return userId == null ? null : rtmClient;
    }

    /** Signs uid in to signalling; what arrives for it is handled from then on. */
    public void login2(String uid) {
        userId = uid;
        if (uid == null) {
            return;
        }
        rtmClient.login(uid, new RtmClient.Listener() {
            @Override
            public void onPeerMessage(String peerId, String text) {
                onPeerText(peerId, text);
            }

            @Override
            public void onChannelMessage(String channel, String fromId, String text) {
                if (callHandler != null) {
                    callHandler.onChannelMessage(text);
                }
            }
        });
    }

    public void logout2() {
        rtmClient.logout();
        userId = null;
        callState = 0;
    }

    public void release() {
        acceptListener = null;
        callHandler = null;
    }

    public void setAcceptListener(CallAcceptListener listener) {
        this.acceptListener = listener;
    }

    public void setCallHandler(CallHandler handler) {
        this.callHandler = handler;
    }

    public CallHost getHost() {
        return host;
    }

    public void setHost(CallHost host) {
        this.host = host;
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int state) {
        this.callState = state;
    }

    /** Asks RTM whether uid is online; the answer is only logged. */
    public void checkPeerOnline(String uid) {
        if (getRtmClient() == null || uid == null) {
            return;
        }
        rtmClient.queryPeersOnlineStatus(Collections.singleton(uid), new ResultCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> result) {
                Log.d(TAG, "online " + result);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.d(TAG, "online check failed: " + errorInfo);
            }
        });
    }

    /** Invites peerUid to a call on channelId; content is the call type ("3" voice, "4" video) or a card. */
    public void sendInvitation(String channelId, String peerUid, Object content) {
        String type = content instanceof GroupCard ? String.valueOf(((GroupCard) content).getMode()) : String.valueOf(content);
        send(peerUid, text("invite", channelId, type));
    }

    public void cancelOutgoingCall(String channelId, String peerUid) {
        send(peerUid, text("cancel", channelId, ""));
    }

    /** Sends content (a room message, JSON) to everyone in the signalling channel channelId. */
    public void onCallEnded(String channelId, String content) {
        if (getRtmClient() != null) {
            rtmClient.sendChannelMessage(channelId, content);
        }
    }

    /** Joins the signalling channel (a voice room's tkchat): its messages reach the call handler. */
    public void onPeerBusy(String channelId) {
        if (getRtmClient() != null) {
            rtmClient.joinChannel(channelId);
        }
    }

    /** Leaves the signalling channel. */
    public void onPeerReady(String channelId) {
        if (getRtmClient() != null) {
            rtmClient.leaveChannel(channelId);
        }
    }

    private void send(String peerUid, String text) {
        if (getRtmClient() != null && peerUid != null) {
            rtmClient.sendMessageToPeer(peerUid, text);
        }
    }

    private String text(String kind, String channelId, String type) {
        UserBean me = App.getInstance().getUser();
        try {
            return new JSONObject().put("t", kind).put("channel", channelId).put("type", type)
                    .put("name", me == null ? "" : me.getUsername()).put("avatar", me == null ? "" : me.getAvatar()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void onPeerText(String peerUid, String text) {
        JSONObject message;
        try {
            message = new JSONObject(text);
        } catch (JSONException e) {
            Log.d(TAG, "not a signalling message from " + peerUid + ": " + text);
            return;
        }
        String channel = message.optString("channel"), name = message.optString("name");
        switch (message.optString("t")) {
            case "invite":
                if (acceptListener != null) {
                    send(peerUid, text("accept", channel, message.optString("type")));
                    acceptListener.onCallConnect(channel, peerUid, name);
                } else {
                    EventInvite invite = new EventInvite();
                    invite.setUid(peerUid);
                    invite.setName(name);
                    invite.setAvatar(message.optString("avatar"));
                    invite.setPhoto(message.optString("avatar"));
                    invite.setMsgType("3".equals(message.optString("type")) ? 12 : 13);
                    EventBus.getDefault().post(invite);
                }
                break;
            case "accept":
                if (acceptListener != null) {
                    acceptListener.onCallConnect(channel, peerUid, name);
                }
                break;
            default:
                Log.d(TAG, peerUid + " cancelled the call on " + channel);
                EventBus.getDefault().post(new EventClass.CallCancelEvent(peerUid));
                break;
        }
    }
}
