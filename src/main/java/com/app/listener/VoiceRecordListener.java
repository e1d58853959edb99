package com.app.listener;

import com.app.voice.VoiceListener;

/**
 * The events of a voice recording under the names a post's recorder uses: a recording too short
 * (onRecordTooShort), dropped (onRecordDeleted), played back or started again.
 */
public interface VoiceRecordListener extends VoiceListener {
    void onRecordTooShort(int miniSecond);

    void onRecordDeleted();

    void onRecordPlay(String filePath);

    void onRecordRestarted();

    /**
     * The VoiceListener events map onto this interface's names: a start is a restart, and a cancel
     * or an error is a deletion.
     */
    @Override
    default void onRecordStart() {
        onRecordRestarted();
    }

    @Override
    default void onRecordCancel() {
        onRecordDeleted();
    }

    @Override
    default void onRecordError(String error) {
        // The error text is dropped; implementers see only onRecordDeleted.
        onRecordDeleted();
    }

    @Override
    default void onTooShort(int minSecond) {
        onRecordTooShort(minSecond);
    }
}
