package com.module.dynamicnotify;

import com.app.iview.IView;

/**
 * The notices of the likes and comments on one's posts.
 */
public interface DynamicNotifyView extends IView {
    /** The list came (or changed); isEmpty tells whether it has none. */
    void refreshEmptyState(boolean isEmpty);

    /** A notice was tapped: the reply to it is written. */
    void showReplyInput();

    /**
     * Called once a reply succeeds: the reply input closes.
     */
    void hideReplyInput();
}
