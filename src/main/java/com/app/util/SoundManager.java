package com.app.util;

import android.content.Context;
import android.media.AudioManager;

import com.app.model.RuntimeData;

/**
 * The media volume while a voice message plays: raised by a number of steps, then put back.
 */
public class SoundManager {
    private static SoundManager instance;
    /**
     * -1: no volume kept.
     */
    private int savedVolume = -1;

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    private static AudioManager audio() {
        return (AudioManager) RuntimeData.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Raises the media volume by level steps, keeping the volume it had. */
    public void setAudioLevel(int level) {
        AudioManager audio = audio();
        // Only the first call keeps the volume, so steps do not add up: from 5, level 3 twice
        // gives 8 both times.
        if (savedVolume < 0) {
            savedVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Capped at the stream's maximum; flags 0 show no volume bar and play no sound.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.min(savedVolume + level, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
    }

    /** Puts back the volume kept by setAudioLevel. */
    public void resetLevel() {
        if (savedVolume >= 0) {
            audio().setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            // Cleared so the next setAudioLevel keeps the volume it finds then.
            savedVolume = -1;
        }
    }
}
