/*
 * Keeps at most one active NiceVideoPlayer. Registering a different player releases the previous
 * one first, and releasePlayer clears the reference.
 */
package com.midalio.android.fate_it.videoplayer;

/**
 * 播放器管理器，单例类，用来管理VideoPlayer播放器
 */
public class VideoPlayerManager {
    private NiceVideoPlayer currentPlayer;
    private static VideoPlayerManager instance;

    private VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public void releasePlayer() {
        if (currentPlayer != null) {
            currentPlayer.release();
            currentPlayer = null;
        }
    }

    public void setCurrentPlayer(NiceVideoPlayer player) {
        // Passing the current player again does nothing, so it is not released.
        if (currentPlayer != player) {
            releasePlayer();
            currentPlayer = player;
        }
    }
}
