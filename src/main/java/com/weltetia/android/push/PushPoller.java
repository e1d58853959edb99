/*
 * Polls a push server on its own HandlerThread, one request every five seconds, and hands each
 * reply to a single registered listener. start() creates the thread and a handler whose
 * handleMessage does one poll and then schedules the next, so polling is a self-rescheduling
 * chain. Each poll also advances two counters that periodically trigger a peer-online check and a
 * broadcast fetch. A reply with code 199 ends the chain without rescheduling. stop() quits the
 * looper, which drops the pending delayed poll.
 */
package com.weltetia.android.push;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.weltetia.android.push.message.PushMessage;
import com.weltetia.android.push.sign.ParamSigner;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.call.CallInvitationManager;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.chatsession.GiftBroadcaster;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.util.SignUtil;
import com.midalio.android.fate_it.utils.ChannelUtil;
import com.midalio.android.fate_it.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PushPoller {

    private static PushPoller instance;
    private HandlerThread pollThread;
    private Handler pollHandler;
    private PollListener listener;
    private int failCount;
    private int reportCount;
    /**
     * Keeps start() from creating a second thread; stop() clears it so that polling can be
     * restarted.
     */
    private boolean running = false;

    private PushPoller() {
    }

    public static PushPoller getInstance() {
        if (instance == null) {
            synchronized (PushPoller.class){
                if(instance==null){
                    instance = new PushPoller();
                }
            }
        }
        return instance;
    }

    /**
     * Query carries the time in seconds, the unread count, the channel and the version code, while
     * the POST body is a signed string built from an empty payload with timestamp 1. Any exception
     * returns null, which handleMessage turns into an empty reply.
     */
    private String pingServer() {
        String url = "http://" + PushConfig.protocol.domain + "/ping";
        url += ("?t=" + System.currentTimeMillis() / 1000L);
        url += ("&s=" + App.getInstance().getUnreadCount());
        url += ("&c=" + ChannelUtil.getChannel());
        url += ("&v=" + DeviceInfo.getVersionCode());
        String response;
        try {
            String sign = ParamSigner.buildSignedParams("", 1L);
            response = SignUtil.postString(url, sign);
        } catch (Exception e) {
            response = null;
            Log.d("111", e.toString());
        }
        return response;
    }

    private void dispatchResult(PushMessage message) {
        if (listener != null) {
            listener.onResult(message);
        }

    }

    public void setListener(PollListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Initialize polling thread and handler
        pollThread = new HandlerThread("PollingThread");
        pollThread.start();

        // Create handler and immediately send message to start polling
        pollHandler = new Handler(pollThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String res = pingServer();
                if (TextUtils.isEmpty(res)) {
                    res = "";
                }
                // Only replies that look like a JSON object are inspected. Code 199 returns before
                // the reschedule at the end, so no further poll is queued.
                if (res.startsWith("{") && res.length() > 2) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        if (jsonObject.getInt("code") == 199) {
                            ChatManager.getInstance().onSessionInvalid(App.getAppContext());
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Counts every poll, not only failed ones: starting from 0, polls 1 to 5 raise it
                // to 5 and poll 6 triggers the check and resets it, about every 30 seconds.
                if (failCount >= 5) {
                    CallInvitationManager.getInstance().checkPeerOnline(PushConfig.protocol.uid);
                    failCount = 0;
                } else {
                    failCount++;
                }

                // reportCount*5 approximates seconds since the last fetch: with timeoutSeconds 60
                // the fetch fires when reportCount reaches 12. A value of 0 turns the fetch off.
                if (ApiClient.timeoutSeconds != 0 && reportCount * 5 >= ApiClient.timeoutSeconds) {
                    GiftBroadcaster.instance.fetchBroadcasts();
                    reportCount = 0;
                } else {
                    reportCount++;
                }
                // parse returns a message for every input, including an empty reply, so the
                // listener is called on each poll that gets this far.
                PushMessage message = PushMessage.parse(res);

                if (message != null) {
                    dispatchResult(message);
                }
                // Poll the server again
                pollHandler.sendEmptyMessageDelayed(0, 5000L);
            }
        };
        // First poll runs at once; later ones chain from handleMessage.
        pollHandler.sendEmptyMessage(0);
    }

    public void stop() {
        if (running) {
            pollThread.quit();
            pollThread = null;
        }
        running = false;
    }

    public interface PollListener {
        void onResult(PushMessage message);
    }

}
