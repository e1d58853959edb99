/*
 * Adapts the ChatInput voice player's events to a PlayerListener: the constructor wraps the
 * listener in an AudioPlayListener that forwards each event, turning stop into cancelled and error
 * into message.
 */
package com.app.audio;

/**
 * Plays a voice clip (a file or an address) with the ChatInput player, and tells the listener
 * under the framework's names.
 */
public class AudioPlayer extends com.ansen.chatinput.voice.AudioPlayer {

    public interface PlayerListener {
        void onPlayStart();

        void onPlayCompleted();

        void onPlayCancelled();

        void onPlayMessage(String message);

        void onProgress(int progress);
    }

    /**
     * The listener must not be null; it is called only when an event fires, so a null one fails
     * late.
     */
    public AudioPlayer(final PlayerListener listener) {
        super(new AudioPlayListener() {
            @Override
            public void onPlayStart() {
                listener.onPlayStart();
            }

            @Override
            public void onPlayStop() {
                // A stop is reported as a cancel, apart from completion.
                listener.onPlayCancelled();
            }

            @Override
            public void onPlayComplete() {
                listener.onPlayCompleted();
            }

            @Override
            public void onPlayError(String msg) {
                listener.onPlayMessage(msg);
            }

            @Override
            public void onProgress(int position) {
                // The position goes through unchanged as the progress.
                listener.onProgress(position);
            }
        });
    }
}
