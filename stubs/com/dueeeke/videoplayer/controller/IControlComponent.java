/* Small working replacement for DKVideoPlayer's IControlComponent: a view told of the player's play states. */
package com.dueeeke.videoplayer.controller;

public interface IControlComponent {
    /**
     * Only the play-state event; the library's interface also has attach, getView and player-state
     * events.
     */
    void onPlayStateChanged(int playState);
}
