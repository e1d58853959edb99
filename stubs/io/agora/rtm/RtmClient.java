/* Stand-in for the Agora RTM signalling client (not served here): called members only. Signalling goes
 * through the app's server (the system property miliao.server, as the app's API): texts to a user or
 * to everyone in a named channel (the sender too), fetched every second while logged in and handed to
 * the listener on the main thread; an online query asks who polled lately. */
package io.agora.rtm;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RtmClient {

    /** What arrives for the logged-in user. */
    public interface Listener {
        void onPeerMessage(String peerId, String text);

        void onChannelMessage(String channel, String fromId, String text);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> polling;
    private String uid;

    /**
     * Whether login worked is never reported here, unlike Agora RTM, whose login answers through a
     * ResultCallback.
     */
    public synchronized void login(String uid, Listener listener) {
        logout();
        this.uid = uid;
        polling = worker.scheduleWithFixedDelay(() -> poll(uid, listener), 0, 1, TimeUnit.SECONDS);
    }

    public synchronized void logout() {
        if (polling != null) polling.cancel(false);
        polling = null;
        uid = null;
    }

    private void poll(String me, Listener listener) {
        String answer = send("/rtm/poll", "uid", me);
        try {
            JSONArray messages = answer == null ? null : new JSONObject(answer).optJSONArray("data");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                String from = m.optString("from"), text = m.optString("text"), channel = m.optString("channel");
                main.post(() -> {
                    if (channel.isEmpty()) listener.onPeerMessage(from, text);
                    else listener.onChannelMessage(channel, from, text);
                });
            }
        } catch (org.json.JSONException e) {
            // not an answer of the server: nothing arrived
        }
    }

    /**
     * There is no delivery result here: a send the server never gets is lost silently, whereas
     * Agora RTM reports the outcome to a callback.
     */
    public void sendMessageToPeer(String peerId, String text) {
        String me = uid;
        worker.execute(() -> send("/rtm/send", "uid", me, "to", peerId, "text", text));
    }

    public void joinChannel(String channel) {
        String me = uid;
        worker.execute(() -> send("/rtm/join", "uid", me, "channel", channel));
    }

    public void leaveChannel(String channel) {
        String me = uid;
        worker.execute(() -> send("/rtm/leave", "uid", me, "channel", channel));
    }

    public void sendChannelMessage(String channel, String text) {
        String me = uid;
        worker.execute(() -> send("/rtm/send", "uid", me, "channel", channel, "text", text));
    }

    /** Whether each peer is logged in (polled in the last seconds); reported on the main thread. */
    public void queryPeersOnlineStatus(Set<String> peerIds, ResultCallback<Map<String, Boolean>> callback) {
        worker.execute(() -> {
            String answer = send("/rtm/online", "uids", String.join(",", peerIds));
            Map<String, Boolean> online = new HashMap<>();
            try {
                JSONObject data = new JSONObject(answer).getJSONObject("data");
                for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                    String peer = it.next();
                    online.put(peer, data.getBoolean(peer));
                }
            } catch (Exception e) {
                // Every failure gives code 1 here, whatever its cause.
                main.post(() -> callback.onFailure(new ErrorInfo(1, "signalling server not reached")));
                return;
            }
            main.post(() -> callback.onSuccess(online));
        });
    }

    /** POSTs a form to the server; the answer's body, or null when it is not reached. */
    private static String send(String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                form.append(form.length() > 0 ? "&" : "").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8"));
            }
            String server = System.getProperty("miliao.server", "http://127.0.0.1:8080");
            HttpURLConnection http = (HttpURLConnection) new URL(server.replaceAll("/$", "") + path).openConnection();
            http.setConnectTimeout(5000);
            http.setReadTimeout(5000);
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = http.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
