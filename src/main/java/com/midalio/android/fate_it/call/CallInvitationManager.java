package com.midalio.android.fate_it.call;

import android.content.Context;
import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

import java.util.Collections;
import java.util.Map;

/**
 * Call signalling between users over Agora RTM: who is signed in, the call state (0 free, 2 in a
 * call), the screen waiting for an accepted invitation, the room host, and online checks. The RTM
 * client of this build is a stand-in that reaches no signalling server, so invitations and peer
 * messages go nowhere and online checks fail.
 */
public class CallInvitationManager {
    private static final String TAG = "CallInvitation";
    private static CallInvitationManager instance;

    /** The screen waiting for the peer to take a call. */
    public interface CallAcceptListener {
        void onCallConnect(String channelId, String peerUid, String peerName);
    }

    /** A screen holding a call room. */
    public interface CallHandler {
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

    public void login2(String uid) {
        userId = uid;
    }

    public void logout2() {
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

    public void sendInvitation(String channelId, String peerUid, Object content) {
        Log.d(TAG, "no signalling: invitation to " + peerUid + " on " + channelId + " not sent");
    }

    public void cancelOutgoingCall(String channelId, String peerUid) {
        Log.d(TAG, "no signalling: cancel to " + peerUid + " on " + channelId + " not sent");
    }

    public void onCallEnded(String channelId, String content) {
        callState = 0;
    }

    public void onPeerBusy(String channelId) {
        Log.d(TAG, "peer busy on " + channelId);
    }

    public void onPeerReady(String channelId) {
        Log.d(TAG, "peer ready on " + channelId);
    }
}
