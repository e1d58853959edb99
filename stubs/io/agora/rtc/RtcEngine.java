/* Stand-in for the Agora RTC engine (not served here): called members only, no media. The channel state
 * lives with the app's server (the system property miliao.server, as the app's API): joining and
 * leaving tell it, and while in a channel the engine asks it every second who is there, reporting
 * others who join (onUserJoined) and leave (onUserOffline). Callbacks come on the main thread. */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike Agora's engine, which carries audio and video through its own network, this one moves no
 * media: joining and leaving are form posts to the configured server, and a once-a-second poll of
 * the channel's user list yields onUserJoined and onUserOffline.
 */
public class RtcEngine {
    private static final List<RtcEngine> ENGINES = new CopyOnWriteArrayList<>();
    private static final Pattern USER = Pattern.compile("\"(\\d+)\"");
    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private final Set<Integer> others = new HashSet<>();
    private String channel;
    private int uid;
    private java.util.concurrent.ScheduledFuture<?> polling;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Unlike Agora's create, which declares a checked Exception, this one cannot fail and ignores
     * the context and app id.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        ENGINES.add(engine);
        return engine;
    }

    /** Leaves any channel still joined and stops the engines. */
    public static void destroy() {
        for (RtcEngine engine : ENGINES) {
            engine.leave(false);
            engine.worker.shutdown();
        }
        ENGINES.clear();
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        this.channel = channelName;
        this.uid = uid;
        worker.execute(() -> {
            if (post("/agora/join", "channelId", channelName, "uid", String.valueOf(uid)) == null) {
                main.post(() -> handler.onError(1));
                return;
            }
            // The success callback gets the uid as passed and 0 elapsed, whereas Agora reports the
            // uid it assigns when 0 is passed and the real join time.
            main.post(() -> handler.onJoinChannelSuccess(channelName, uid, 0));
            polling = worker.scheduleWithFixedDelay(this::poll, 0, 1, TimeUnit.SECONDS);
        });
        return 0;
    }

    private void poll() {
        String joined = channel;
        String answer = joined == null ? null : get("/agora/channel?channelId=" + encode(joined));
        if (answer == null || !joined.equals(channel)) return;
        Set<Integer> now = new HashSet<>();
        Matcher m = USER.matcher(answer.contains("\"users\"") ? answer.substring(answer.indexOf("\"users\"")) : "");
        while (m.find()) now.add(Integer.parseInt(m.group(1)));
        now.remove(uid);
        for (int other : now) if (others.add(other)) main.post(() -> handler.onUserJoined(other, 0));
        for (int other : new ArrayList<>(others)) {
            if (!now.contains(other)) {
                others.remove(other);
                main.post(() -> handler.onUserOffline(other, 0));
            }
        }
    }

    public int leaveChannel() {
        leave(true);
        return 0;
    }

    private void leave(boolean report) {
        String left = channel;
        if (left == null) return;
        channel = null;
        others.clear();
        if (polling != null) polling.cancel(false);
        if (!worker.isShutdown()) {
            worker.execute(() -> post("/agora/leave", "channelId", left, "uid", String.valueOf(uid)));
        }
        if (report) main.post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
    }

    /**
     * This and each setter below return 0 but change nothing, where Agora's apply the setting to
     * the media.
     */
    public int setParameters(String parameters) { return 0; }

    public int setLogFile(String filePath) { return 0; }

    public int setupLocalVideo(VideoCanvas canvas) { return 0; }

    public int setupRemoteVideo(VideoCanvas canvas) { return 0; }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) { return 0; }

    public int enableVideo() { return 0; }

    public int switchCamera() { return 0; }

    public int muteLocalVideoStream(boolean muted) { return 0; }

    public int muteLocalAudioStream(boolean muted) { return 0; }

    public int muteAllRemoteAudioStreams(boolean muted) { return 0; }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) { return 0; }

    // ---- the server

    private static String server() {
        String url = System.getProperty("miliao.server", "http://127.0.0.1:8080");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String get(String path) {
        return send(path, null);
    }

    private static String post(String path, String... keyValues) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append(form.length() > 0 ? "&" : "").append(keyValues[i]).append('=').append(encode(keyValues[i + 1]));
        }
        return send(path, form.toString());
    }

    /** The answer's body, or null when the server is not reached. */
    private static String send(String path, String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server() + path).openConnection();
            http.setConnectTimeout(5000);
            http.setReadTimeout(5000);
            if (form != null) {
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = http.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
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
