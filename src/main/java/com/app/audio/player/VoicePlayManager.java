package com.app.audio.player;

import com.ansen.chatinput.voice.AudioPlayer;

/**
 * The one player of voice clips in lists of posts: a clip that starts stops the one playing.
 */
public class VoicePlayManager extends AudioPlayer {
    private static VoicePlayManager instance;

    private VoicePlayManager() {
        super(new AudioPlayListener() {
        });
    }

    /**
     * Created on the first call, then shared by every caller. Its listener overrides nothing, so
     * playback events are not reported from here.
     */
    public static VoicePlayManager getInstance() {
        if (instance == null) {
            instance = new VoicePlayManager();
        }
        return instance;
    }
}
