/* Small working replacement for DKVideoPlayer's VideoView, built on android.widget.VideoView inside a FrameLayout: plays a URL and reports its play states to OnStateChangeListener and its controller. */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class VideoView extends FrameLayout {
    /**
     * The library's buffering states (STATE_BUFFERING, STATE_BUFFERED) are neither defined nor
     * reported here, so listeners and the controller only ever see these seven values.
     */
    public static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2,
            STATE_PLAYING = 3, STATE_PAUSED = 4, STATE_PLAYBACK_COMPLETED = 5;

    public interface OnStateChangeListener {
        /** Screen mode changes (normal/full screen); this replacement has only the normal mode and never calls it. */
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final android.widget.VideoView player;
    private OnStateChangeListener listener;
    private BaseVideoController controller;
    private String url;
    private int state = STATE_IDLE;

    public VideoView(Context context) { this(context, null); }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new android.widget.VideoView(context);
        addView(player, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        player.setOnPreparedListener(mp -> {
            setPlayState(STATE_PREPARED);
            player.start();
            setPlayState(STATE_PLAYING);
        });
        player.setOnCompletionListener(mp -> setPlayState(STATE_PLAYBACK_COMPLETED));
        player.setOnErrorListener((mp, what, extra) -> {
            setPlayState(STATE_ERROR);
            return true;
        });
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) { this.listener = listener; }

    public void setVideoController(BaseVideoController controller) { this.controller = controller; }

    public void setUrl(String url) { this.url = url; }

    public int getCurrentPlayState() { return state; }

    public void start() {
        if (state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETED) {
            player.start();
            setPlayState(STATE_PLAYING);
        } else if ((state == STATE_IDLE || state == STATE_ERROR) && url != null) {
            setPlayState(STATE_PREPARING);
            player.setVideoURI(Uri.parse(url));
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            player.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public boolean isPlaying() { return state == STATE_PLAYING && player.isPlaying(); }

    public void release() {
        player.stopPlayback();
        setPlayState(STATE_IDLE);
    }

    protected void setPlayState(int newState) {
        if (state == newState) return;
        state = newState;
        if (listener != null) listener.onPlayStateChanged(newState);
        if (controller != null) controller.setPlayState(newState);
    }
}
