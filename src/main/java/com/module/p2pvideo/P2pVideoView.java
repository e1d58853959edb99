package com.module.p2pvideo;

/**
 * The video-dating screen as its widget sees it.
 */
public interface P2pVideoView {
    /** The title button follows the user's video-goddess state. */
    void updateRightButton();
}
