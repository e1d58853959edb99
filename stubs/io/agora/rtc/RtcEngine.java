/* Stand-in for the Agora RTC engine (not served here): called members only, no network and no media.
 * joinChannel reports onJoinChannelSuccess and leaveChannel reports onLeaveChannel through the handler given
 * to create(), posted to the main thread after the call returns; no remote user ever joins. */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean joined;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static void destroy() {}

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        joined = true;
        main.post(() -> handler.onJoinChannelSuccess(channelName, uid, 0));
        return 0;
    }

    public int leaveChannel() {
        if (!joined) return 0;
        joined = false;
        main.post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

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
}
