package com.app.player.ikj;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * A video view that tells one callback of its play states, and when a playing video stops.
 */
public class IjkVideoView extends VideoView {
    public interface StateChangedCallback {
        /** A playing video paused, ended or was let go. */
        void onPlayStopped();

        void onStateChanged(IjkVideoView videoView, int state);

        void onPlayerStateChanged(IjkVideoView videoView, int state);
    }

    private StateChangedCallback stateChangedCallback;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateChangedCallback(StateChangedCallback stateChangedCallback) {
        this.stateChangedCallback = stateChangedCallback;
    }

    @Override
    protected void setPlayState(int playState) {
        // Read before super.setPlayState; afterwards the current state is already the new one, so
        // a stop from playing could not be seen.
        boolean wasPlaying = getCurrentPlayState() == STATE_PLAYING;
        super.setPlayState(playState);
        if (stateChangedCallback != null) {
            stateChangedCallback.onStateChanged(this, playState);
            // Fires only on a change out of playing, and only when a callback is set.
            if (wasPlaying && playState != STATE_PLAYING) {
                stateChangedCallback.onPlayStopped();
            }
        }
    }
}
