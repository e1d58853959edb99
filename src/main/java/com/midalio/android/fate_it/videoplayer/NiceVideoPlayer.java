/*
 * Wraps a VideoView that fills this FrameLayout and tracks which URL it holds and whether that URL
 * is ready to play. setUp loads a new path only when the URL changes, and it clears the prepared
 * flag, which the prepared callback sets again. release stops playback and clears both values, so
 * the next setUp loads afresh. start hands this player to VideoPlayerManager as the current one
 * before playback begins.
 */
package com.midalio.android.fate_it.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * A video in a list row: set up with its URL, started and paused as the row scrolls, released when
 * another takes its place (VideoPlayerManager).
 */
public class NiceVideoPlayer extends FrameLayout {

    /**
     * A callback with no arguments. It serves both the prepared event and the completion event.
     */
    public interface Listener {
        void on();
    }

    private final VideoView videoView;
    private String url;
    private boolean prepared;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUp(String url) {
        // Passing the same URL again does nothing, so rebinding a row to its video keeps the
        // loaded stream. A null URL is ignored and leaves the current one in place.
        if (url != null && !url.equals(this.url)) {
            this.url = url;
            prepared = false;
            videoView.setVideoPath(url);
        }
    }

    public void setOnPreparedListener(Listener listener) {
        // This replaces any earlier prepared listener on the VideoView. The flag is set even when
        // listener is null, so isPrepared stays correct.
        videoView.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.on();
            }
        });
    }

    public void setOnCompletionListener(Listener listener) {
        videoView.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.on();
            }
        });
    }

    /** Plays again from the start when a video ends. */
    public void onCompletion() {
        videoView.seekTo(0);
        videoView.start();
    }

    public void start() {
        // The player registers with the manager first, then playback starts.
        VideoPlayerManager.getInstance().setCurrentPlayer(this);
        videoView.start();
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void release() {
        videoView.stopPlayback();
        // Clearing the URL makes a later setUp with the same URL reload the path instead of being
        // skipped.
        url = null;
        prepared = false;
    }
}
