/* Stand-in for Agora RTC's event handler (not served here): the callbacks the code overrides, all empty by default. */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    /**
     * RtcStats holds no figures here, unlike Agora's.
     */
    public static class RtcStats {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onLeaveChannel(RtcStats stats) {}

    public void onError(int err) {}

    public void onConnectionInterrupted() {}

    public void onUserJoined(int uid, int elapsed) {}

    public void onUserOffline(int uid, int reason) {}

    public void onUserEnableVideo(int uid, boolean enabled) {}

    public void onUserMuteVideo(int uid, boolean muted) {}

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
}
