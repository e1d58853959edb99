package com.app.voice;

/**
 * The events of a voice recording.
 */
public interface VoiceListener {
    void onRecordStart();

    /** The file and its length in ms. */
    void onRecordFinish(String audioPath, long audioTime);

    void onRecordCancel();

    /**
     * Reports a failed recording with a text only; no file is passed.
     */
    void onRecordError(String error);

    /** False keeps the recording from starting (e.g. during a call). */
    boolean canRecord();

    /** The recording was shorter than minSecond seconds and is dropped. */
    void onTooShort(int minSecond);
}
