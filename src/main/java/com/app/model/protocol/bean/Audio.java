package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * A voice clip of a message: its address and length in seconds.
 */
public class Audio implements Serializable {
    private String audio_url;
    private int duration;

    /**
     * The only way besides deserialization to set the fields; with no setters both stay fixed
     * after. duration is in seconds.
     */
    public Audio(String audio_url, int duration) {
        this.audio_url = audio_url;
        this.duration = duration;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public int getDuration() {
        return duration;
    }
}
